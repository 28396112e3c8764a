package com.quanolio.video.x5

enum class WebPlayMode(val value: Int) {
    MODE_PC(3),  //电脑模式
    MODE_PAD(2),  //iPad模式
    MODE_PHONE(1),  //手机模式
    MODE_DEFAULT(0) //默认
}
