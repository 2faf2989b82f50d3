// Stand-in for the PDFWriter B4A library's StandardFonts (outside code that no registry serves). The
// project only creates one and passes the font names to myPDFWriter.setFont as text, so it has no members.
package com.rootsoft.pdfwriter;

public class StandardFonts {
}
