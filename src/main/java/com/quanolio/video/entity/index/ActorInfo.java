/*
 * Serializable actor profile held in public fields. Only id is numeric; birthday and the rest stay
 * strings.
 */
package com.quanolio.video.entity.index;

import java.io.Serializable;

/**
 * 演员
 */
public class ActorInfo implements Serializable {
    public int id;
    public String name;
    public String image;
    public String birthday;
    public String country;
    public String horoscope;
    public String intro;
    public String occupation;
}
