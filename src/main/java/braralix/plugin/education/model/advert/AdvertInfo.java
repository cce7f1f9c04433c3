/*
 * Plain holder pairing an advert image URL with its target URL.
 */
package braralix.plugin.education.model.advert;

public class AdvertInfo {

    public String imageUrl;
    public String url;
}
