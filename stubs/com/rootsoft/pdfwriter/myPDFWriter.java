package com.rootsoft.pdfwriter;

public class myPDFWriter  {

}
