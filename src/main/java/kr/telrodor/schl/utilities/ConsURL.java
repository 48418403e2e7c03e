/*
 * Gathers shared string constants: HTTP header names and values, a charset name, a base service
 * address and seven full request URLs that each carry a username and password in the query string.
 */
package kr.telrodor.schl.utilities;

public class ConsURL {
    /**
     * These fields are public static but not final, so any code can reassign them and every later
     * reader sees the new value.
     */
    public static String UTF_8 = "UTF-8";
    public static String CONTENT_TYPE= "Content-type";
    public static String APPLICATION_JSON = "application/json";
    public static String ACCESS= "Access";
    /**
     * Ends with a slash, so a path appended directly after it forms a complete address.
     */
    public static String BASE_URL = "https://school-portal.example/LoginService/";
    /**
     * Each of these seven is a complete address with its query already built, unlike BASE_URL,
     * which is only a prefix.
     */
    public static String GS_URL = "https://fasttracksoft.us/api_customer//userwise_list.php?username=GS_USERNAME&password=GS_PASSWORD";
    public static String FB_URL = "https://fasttracksoft.us/api_customer//userwise_list.php?username=FB_USERNAME&password=FB_PASSWORD";
    public static String GN_URL = "https://fasttracksoft.us/api_customer//userwise_list.php?username=GN_USERNAME&password=GN_PASSWORD";
    public static String GR_URL = "https://fasttracksoft.us/api_customer//userwise_list.php?username=GR_USERNAME&password=GR_PASSWORD";
    public static String SF_URL = "https://fasttracksoft.us/api_customer//userwise_list.php?username=SF_USERNAME&password=SF_PASSWORD";
    public static String VS_URL = "https://fasttracksoft.us/api_customer//userwise_list.php?username=VS_USERNAME&password=VS_PASSWORD";
    public static String VP_URL = "https://fasttracksoft.us/api_customer//userwise_list.php?username=VP_USERNAME&password=VP_PASSWORD";
}
