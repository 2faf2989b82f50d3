package de.amberhome.actionbarhelper;

public class MenuItemWrapper  {

}
