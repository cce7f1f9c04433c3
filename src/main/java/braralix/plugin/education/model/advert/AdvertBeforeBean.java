/*
 * Plain holder of a status code, message and list of adverts.
 */
package braralix.plugin.education.model.advert;

import java.util.List;

public class AdvertBeforeBean {

    public int status;
    public String message;
    public List<AdvertInfo> data;


}
