// Stand-in for the PDFWriter B4A library (outside code that no registry serves): one page drawn with
// Apache PDFBox (org.apache.pdfbox:pdfbox). Coordinates are PDF points from the bottom-left corner.
// ConverseDocument builds the document and raises <event>_ConversionDone(pdf) with the PDF's bytes as
// ISO-8859-1 text, which outputToFile writes back byte for byte with that encoding.
package com.rootsoft.pdfwriter;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.DeflaterOutputStream;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import anywheresoftware.b4a.BA;

public class myPDFWriter {
	private BA ba;
	private String eventName;
	private float width, height;
	private String fontName = "Helvetica";
	/** Drawing steps in call order: Object[]{"text", x, y, size, text, font} or {"image", x, y, w, h, bitmap}. */
	private final ArrayList<Object[]> steps = new ArrayList<Object[]>();

	public void Initialize(BA ba, String eventName, int width, int height) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		this.width = width;
		this.height = height;
		steps.clear();
	}

	/** Selects one of the 14 standard fonts by its PDF name (e.g. "Courier-Bold"); the subtype is Type1. */
	public void setFont(String subtype, String baseFont) {
		if (Standard14Fonts.getMappedFontName(baseFont) == null)
			throw new IllegalArgumentException("Not a standard PDF font: " + baseFont);
		fontName = baseFont;
	}

	public void addText(int x, int y, int size, String text) {
		steps.add(new Object[] { "text", x, y, size, text, fontName });
	}

	/** Draws the bitmap scaled to w x h with its lower-left corner at x, y. */
	public void addImage2(int x, int y, int w, int h, Bitmap bitmap) {
		steps.add(new Object[] { "image", x, y, w, h, bitmap });
	}

	/** Builds the PDF, then raises eventName_ConversionDone(pdf text) on the main thread. */
	public void ConverseDocument() throws IOException {
		String pdf = new String(build(), StandardCharsets.ISO_8859_1);
		ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_conversiondone", false, new Object[] { pdf });
	}

	/** Writes the text given by ConversionDone to dir/fileName in the given encoding. */
	public void outputToFile(String dir, String fileName, String content, String encoding) throws IOException {
		OutputStream out = new FileOutputStream(new java.io.File(dir, fileName));
		try {
			out.write(content.getBytes(encoding));
		} finally {
			out.close();
		}
	}

	private byte[] build() throws IOException {
		PDDocument doc = new PDDocument();
		try {
			PDPage page = new PDPage(new PDRectangle(width, height));
			doc.addPage(page);
			PDPageContentStream cs = new PDPageContentStream(doc, page);
			try {
				for (Object[] s : steps) {
					float x = (Integer) s[1], y = (Integer) s[2];
					if (s[0].equals("image")) {
						cs.drawImage(toImage(doc, (Bitmap) s[5]), x, y, (Integer) s[3], (Integer) s[4]);
					} else {
						PDType1Font font = new PDType1Font(Standard14Fonts.getMappedFontName((String) s[5]));
						cs.beginText();
						cs.setFont(font, (Integer) s[3]);
						cs.newLineAtOffset(x, y);
						cs.showText(encodable(font, (String) s[4]));
						cs.endText();
					}
				}
			} finally {
				cs.close();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			doc.save(out);
			return out.toByteArray();
		} finally {
			doc.close();
		}
	}

	/** The text with characters that the font's encoding lacks replaced by '?'. */
	private static String encodable(PDType1Font font, String text) throws IOException {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			String c = text.substring(i, i + 1);
			try {
				font.encode(c);
				sb.append(c);
			} catch (IllegalArgumentException e) {
				sb.append('?');
			}
		}
		return sb.toString();
	}

	/** An 8-bit RGB image XObject (Flate) from the bitmap's pixels, alpha blended over white. */
	private static PDImageXObject toImage(PDDocument doc, Bitmap bitmap) throws IOException {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(packed);
		byte[] rgb = new byte[w * 3];
		for (int row = 0; row < h; row++) {
			for (int col = 0; col < w; col++) {
				int p = pixels[row * w + col];
				int a = Color.alpha(p);
				rgb[col * 3] = (byte) blend(Color.red(p), a);
				rgb[col * 3 + 1] = (byte) blend(Color.green(p), a);
				rgb[col * 3 + 2] = (byte) blend(Color.blue(p), a);
			}
			z.write(rgb);
		}
		z.close();
		return new PDImageXObject(doc, new ByteArrayInputStream(packed.toByteArray()), COSName.FLATE_DECODE, w, h, 8,
				PDDeviceRGB.INSTANCE);
	}

	private static int blend(int c, int alpha) {
		return (c * alpha + 255 * (255 - alpha)) / 255;
	}
}
