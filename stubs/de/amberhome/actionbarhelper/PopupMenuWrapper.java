package de.amberhome.actionbarhelper;

public class PopupMenuWrapper  {

}
