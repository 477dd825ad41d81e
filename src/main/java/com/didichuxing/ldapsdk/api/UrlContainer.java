/*
 * Builds the three SSO API URLs by appending fixed paths to one base domain. WIRELESS_MAIN_DOMAIN
 * starts as the production domain; pointing it at the test domain redirects all three endpoints at
 * once.
 */
package com.didichuxing.ldapsdk.api;

public class UrlContainer {
    

    private static final String DOMAIN_OFFICIAL = "https://admin.portal.example/";
    private static final String DOMAIN_TEST = "https://admin-test.portal.example/";
    private static String WIRELESS_MAIN_DOMAIN = DOMAIN_OFFICIAL;


    public static String getVerifyTicketUrl(){
        String url = WIRELESS_MAIN_DOMAIN + "auth/sso/api/check_app_ticket";
        return url;
    }

    public static String getLogoutUrl(){
        String url = WIRELESS_MAIN_DOMAIN + "auth/sso/api/app_logout";
        return url;
    }

    public static String getSubSysUrl(){
        String url = WIRELESS_MAIN_DOMAIN + "auth/sso/api/get_app_callback";
        return url;
    }


}
