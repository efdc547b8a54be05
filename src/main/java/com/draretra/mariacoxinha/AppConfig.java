package com.draretra.mariacoxinha;

/**
 * What the app shows and how. The site is a placeholder. The fields are not final, so a test can
 * switch modes.
 */
public class AppConfig {

    /** A title per page: a String, or a string resource id. */
    public static Object[] TITLES = {"Início", "Cardápio", "Contato"};
    public static String[] URLS = {"https://example.com/", "https://example.com/cardapio", "https://example.com/contato"};
    /** A drawable id per title, 0 for none. */
    public static int[] ICONS = {R.drawable.ic_home, R.drawable.ic_menu, 0};

    /** One page, with the titles in a drawer instead of tabs. */
    public static boolean USE_DRAWER = false;
    public static boolean HIDE_DRAWER_HEADER = false;
    public static boolean HIDE_TOOLBAR = false;
    public static boolean HIDE_TABS = false;
    public static boolean HIDE_HEADER_ON_SCROLL = true;
    /** Keeps the app's name as the toolbar title instead of the page's URL. */
    public static boolean STATIC_TOOLBAR_TITLE = false;
    public static boolean SHOW_LOADING_IMAGE = true;
    /** Milliseconds the loading image stays after the first page has loaded. */
    public static int LOADING_IMAGE_DELAY = 1000;
    public static boolean PULL_TO_REFRESH = true;
    /** Lets pages open new windows; their page loads in the same view. */
    public static boolean MULTI_WINDOWS = false;
}
