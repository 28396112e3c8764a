/*
 * Maps a location lookup response into nested public-field classes: a status code, a
 * pipe-separated address string, and content with a readable address, its parts and a point.
 */
package com.quanolio.video.entity;

public class LocationBean {

    /**
     * status : 0
     * address : CN|四川省|成都市|None|CHINANET|2|None|None|None|0|0
     * content : {"address":"四川省成都市","address_detail":{"city":"成都市","city_code":135,"district":"","province":"四川省","street":"","street_number":""},"point":{"x":"","y":""}}
     */

    public int status;
    /**
     * One pipe-delimited string, as in the sample above; it is not split into parts here.
     */
    public String address;
    public ContentBean content;

    public static class ContentBean {
        /**
         * address : 四川省成都市
         * address_detail : {"city":"成都市","city_code":135,"district":"","province":"四川省","street":"","street_number":""}
         * point : {"x":"","y":""}
         */

        public String address;
        public AddressDetailBean address_detail;
        public PointBean point;

        public static class AddressDetailBean {
            /**
             * city : 成都市
             * city_code : 135
             * district :
             * province : 四川省
             * street :
             * street_number :
             */

            public String city;
            /**
             * Read as an int, while the other address parts are strings and may be empty, as the
             * sample shows.
             */
            public int city_code;
            public String district;
            public String province;
            public String street;
            public String street_number;
        }

        public static class PointBean {
            /**
             * x :
             * y :
             */

            public String x;
            /**
             * The point coordinates are strings and may be empty, so parse them only after
             * checking for that.
             */
            public String y;
        }
    }
}
