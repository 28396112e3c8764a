/*
 * Extends the player library's DataSource with site, aid, vid, order and link fields.
 */
package com.quanolio.video.entity.thirdbean;

import com.kk.taurus.playerbase.entity.DataSource;

public class SohoDataSource extends DataSource {
    public int site;
    public int aid;
    public long vid;
    public String order;
    public String link;
}
