// Stand-in for the PDFWriter B4A library's PaperSize (outside code that no registry serves). The project
// only creates one and reads none of its sizes (myPDFWriter takes the page size in points), so it has no
// members.
package com.rootsoft.pdfwriter;

public class PaperSize {
}
