/*
 * Serializable row of a schedule list: typeItem selects among title, schedule, divider and final
 * divider rows, and getSchedule formats hour and minute through StringUtil.
 */
package br.com.dravovio.busbrazil.model;

import br.com.dravovio.busbrazil.infrastructure.StringUtil;

import java.io.Serializable;

public class Schedule implements Serializable {

    /**
     * Values for typeItem; nothing in this class checks that typeItem holds one of them.
     */
    public static final int ITEM_TITLE = 1;
    public static final int ITEM_SCHEDULE = 2;
    public static final int ITEM_DIVIDER = 3;
    public static final int ITEM_DIVIDER_FINAL = 4;

    public int id;
    public int typeItem;
    public int idDay;
    public int hour;
    public int minute;
    public int idDeparture;
    public int idRoute;
    public boolean available;
    public boolean flDeficient;
    public String descriptionDay;
    public String descriptionDeparture;
    public String descriptionRoute;
    public String descriptionAuxRoute;

    /**
     * Only hour and minute feed the formatted text; the other fields do not affect it.
     */
    public String getSchedule() {
        return StringUtil.formatSchedule(hour, minute);
    }
}
