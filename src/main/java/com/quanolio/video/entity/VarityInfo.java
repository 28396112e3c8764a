package com.quanolio.video.entity;

import java.io.Serializable;

public class VarityInfo implements Serializable {
    public int total;
}
