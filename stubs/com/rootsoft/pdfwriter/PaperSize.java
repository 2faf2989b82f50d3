package com.rootsoft.pdfwriter;

public class PaperSize  {

}
