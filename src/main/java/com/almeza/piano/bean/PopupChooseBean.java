/*
 * Pairs a text label with a chosen flag that starts false.
 */
package com.almeza.piano.bean;

public class PopupChooseBean
{
    private String text;
    private boolean isChoose;

    public PopupChooseBean(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

    public boolean isChoose()
    {
        return isChoose;
    }

    /**
     * The parameter choose writes the isChoose field, and the matching getter is isChoose().
     */
    public void setChoose(boolean choose)
    {
        isChoose = choose;
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
