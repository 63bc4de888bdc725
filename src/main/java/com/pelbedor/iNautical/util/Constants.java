package com.pelbedor.iNautical.util;

public class Constants {
    /**
     * Ends with a slash, and the relative paths below start without one, so appending one to this
     * yields exactly one separator. The system property iNautical.baseUrl overrides it.
     */
    public static final String BASE_URL = System.getProperty("iNautical.baseUrl",
            "https://www.charts.example/phone_apps/iNautical/iphone/");
    public static final String MAP_LIST = "charts/index.php";
    public static final String DOWNLOAD_MAP = "charts/";

    public static final String PRODUCT = "product";

    public static final String SKU = "SKU";
    public static final String NAME = "Name";
    public static final String DESCRIPTION = "Description";
    public static final String FRONT_WIDTH = "FrontWidth";
    public static final String FRONT_HEIGHT = "FrontHeight";
    public static final String BACK_WIDTH = "BackWidth";
    public static final String BACK_HEIGHT = "BackHeight";
    public static final String PRODUCT_ID = "ProductID";
    public static final String PRICE = "Price";
}
