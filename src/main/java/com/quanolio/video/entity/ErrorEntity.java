/*
 * Read-only reason whose id ErrorLiveReportFragment sends as the chosen reason when it reports.
 */
package com.quanolio.video.entity;

/**
 * 报错原因
 */
public class ErrorEntity {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
