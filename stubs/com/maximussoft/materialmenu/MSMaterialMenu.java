package com.maximussoft.materialmenu;

public class MSMaterialMenu  {

}
