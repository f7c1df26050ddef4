/*
 * Plain holder for a menu entry's int image value, its name and two flags, all public fields.
 */
package com.lanvalio.upchar.models;

public class MenuModel
{
    public int images;
    public String menuName;
    public boolean hasChildren, isGroup;


    /**
     * isGroup is passed before hasChildren, the reverse of their declaration order, so callers
     * must follow this order.
     */
    public MenuModel(int images, String menuName, boolean isGroup, boolean hasChildren)
    {
        this.images = images;
        this.menuName = menuName;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
    }

    public MenuModel() {

    }




}
