/*
 * Walks a tree of IHtmlParasite objects depth-first, calling decodeHtmlText on each node before
 * descending into the objects returned by getWrapHtmlParasites. A child may be a single parasite
 * or a list of them. decodeHtmlTextInternal routes each child to the matching overload and skips
 * any other child type.
 */
package com.netease.lbsservices.teacher.helper.manager;

import com.netease.lbsservices.teacher.helper.manager.interfaces.IHtmlParasite;

import java.util.List;

public class HtmlParasiteHelper {

    public static void decodeHtmlText(List parasites) {
        if (parasites == null || parasites.isEmpty()) {
            return;
        }
        Object ob = parasites.get(0);
        // Only the first element's type is checked; a list whose first element is not an
        // IHtmlParasite is skipped whole.
        if (!(ob instanceof IHtmlParasite)) {
            return;
        }
        for (Object object : parasites) {
            decodeHtmlText((IHtmlParasite) object);
        }
    }


    public static void decodeHtmlText(IHtmlParasite parasite) {
        if (parasite == null) {
            return;
        }
        //iterate self
        parasite.decodeHtmlText();

        //iterate children
        Object[] parasites = parasite.getWrapHtmlParasites();
        if (parasites != null && parasites.length > 0) {
            for (Object object : parasites) {
                decodeHtmlTextInternal(object);
            }
        }
    }


    private static void decodeHtmlTextInternal(Object ob) {
        if (ob == null) {
            return;
        }
        if (ob instanceof IHtmlParasite) {
            decodeHtmlText((IHtmlParasite) ob);
        } else if (ob instanceof List) {
            decodeHtmlText((List) ob);
        }
    }

}
