/*
 * Holds console window settings read from a properties resource bundle: title, size, font family,
 * foreground and background colors, prompt text and the class name of a ListenerFactory. load
 * fills every field in one pass, so an instance made with the no-argument constructor holds nulls
 * and zeros until load is called.
 */
package org.valnerio.console;

import java.awt.Color;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.valnerio.console.event.ListenerFactory;

public class ConsoleConfig {
    private String      windowTitle;
    private int         windowWidth;
    private int         windowHeight;
    private String      fontFamily;
    private Color       foregroundColor;
    private Color       backgroundColor;
    private String      listenerFactoryClassName;
    private String		promptString;

    public ConsoleConfig(){

    }

    public ConsoleConfig(String resourceName){
        this();
        this.load(resourceName);
    }
    
    public void load(String resourceName){
        // The cast needs a properties-based bundle, and a class-based one fails with
        // ClassCastException; any missing key makes getString throw MissingResourceException.
        PropertyResourceBundle rc = (PropertyResourceBundle)ResourceBundle.getBundle(resourceName);
        this.windowTitle = rc.getString("WINDOW_TITLE");
        this.windowWidth = Integer.parseInt(rc.getString("WINDOW_WIDTH"));
        this.windowHeight = Integer.parseInt(rc.getString("WINDOW_HEIGHT"));
        this.fontFamily = rc.getString("FONT_FAMILY");
        // Colors are three comma-separated integers, each trimmed, so "0, 128, 255" gives red 0,
        // green 128, blue 255; a value outside 0 to 255 makes Color throw
        // IllegalArgumentException.
        String[] color = rc.getString("FOREGROUND_COLOR").split(",");
        String[] bgcolor = rc.getString("BACKGROUND_COLOR").split(",");
        this.listenerFactoryClassName = rc.getString("LISTENER_FACTORY_CLASS");
        this.promptString = rc.getString("PROMPT_STRING");
        this.foregroundColor = new Color(Integer.parseInt(color[0].trim()),
                                         Integer.parseInt(color[1].trim()),
                                         Integer.parseInt(color[2].trim()));
        this.backgroundColor = new Color(Integer.parseInt(bgcolor[0].trim()),
                                         Integer.parseInt(bgcolor[1].trim()),
                                         Integer.parseInt(bgcolor[2].trim()));
     }

    public String getWindowTitle(){
        return this.windowTitle;
    }

    public int getWindowWidth(){
        return this.windowWidth;
    }

    public int getWindowHeight(){
        return this.windowHeight;
    }

    public String getFontFamily(){
        return this.fontFamily;
    }

    public Color getForegroundColor(){
        return this.foregroundColor;
    }

    public Color getBackgroundColor(){
        return this.backgroundColor;
    }

    public ListenerFactory getListenerFactory() throws Exception{
        // Builds a new factory by reflection on every call, so the named class needs a public
        // no-argument constructor and must implement ListenerFactory.
        return (ListenerFactory)Class.forName(this.listenerFactoryClassName).newInstance();
    }

    public String getPromptString(){
        return this.promptString;
    }

    /**
     * Document copies the prompt in its constructor, so a change here reaches only Documents built
     * afterwards.
     */
    public void setPromptString(String ppt){
        this.promptString = ppt;
    }
    
}
