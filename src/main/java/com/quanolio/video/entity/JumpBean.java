/*
 * Holds a jump target URL and a URL prefix string, both set through setters.
 */
package com.quanolio.video.entity;

public class JumpBean {


    /**
     * jump_url : "https://www.baidu.com"
     * check_url_start : "https://www.baidu.com"
     */

    private String jump_url;
    /**
     * Holds the expected start of a URL; the class itself never compares it against jump_url.
     */
    private String check_url_start;


    public String getCheck_url_start() {
        return check_url_start;
    }

    public void setCheck_url_start(String check_url_start) {
        this.check_url_start = check_url_start;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
