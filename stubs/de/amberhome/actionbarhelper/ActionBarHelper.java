package de.amberhome.actionbarhelper;

public class ActionBarHelper  {

}
