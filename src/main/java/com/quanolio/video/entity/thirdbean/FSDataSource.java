/*
 * Extends the player library's DataSource with medianame, epnum, vid and token values.
 */
package com.quanolio.video.entity.thirdbean;

import com.kk.taurus.playerbase.entity.DataSource;

public class FSDataSource extends DataSource {

    public String medianame;
    public String epnum;
    public String vid;
    public String token;
}
