package com.lornetia.cricket.model;

import java.util.ArrayList;

public class MenuItem2
{
    private String title;
    private int id;

    public MenuItem2(int id, String title)
    {
        this.title = title;
        this.id = id;
    }


    /**
     * menuType 1 gives three entries with ids 101, 102 and 103; any other value gives only the
     * first two.
     */
    public static ArrayList createMenu(int menuType)
    {
        ArrayList menuItems = new ArrayList();

        menuItems.add(new MenuItem2(101, "RECENT MATCHES"));
        menuItems.add(new MenuItem2(102, "UPCOMMING MATCHES"));

        if(menuType ==1)
            menuItems.add(new MenuItem2(103, "POINTS TABLE"));

        return menuItems;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
