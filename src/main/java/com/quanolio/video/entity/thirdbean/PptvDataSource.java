/*
 * Extends the player library's DataSource with a link and a definition string.
 */
package com.quanolio.video.entity.thirdbean;

import com.kk.taurus.playerbase.entity.DataSource;

public class PptvDataSource extends DataSource {
    public String link;
    public String definition;
}
