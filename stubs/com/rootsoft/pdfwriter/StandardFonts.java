package com.rootsoft.pdfwriter;

public class StandardFonts  {

}
