/*
 * A report's text content and numeric id, held as public fields.
 */
package com.quanolio.video.entity;

/**
 * 举报实体
 */
public class ReportErrorEntity {

    public String content;
    public int id;
}
