package com.quanolio.video.entity;

import java.io.Serializable;

public class BaseResponseBean<T> implements Serializable {

    public T data;

}
