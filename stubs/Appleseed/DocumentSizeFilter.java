// Stand-in for the host program: keeps a text document to a number of characters.
package Appleseed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class DocumentSizeFilter extends DocumentFilter {
	private int m_iMaxChars;

	public DocumentSizeFilter(int iMaxChars) {
		m_iMaxChars = iMaxChars;
	}

	@Override
	public void insertString(FilterBypass fb, int iOffset, String strText, AttributeSet attrs) throws BadLocationException {
		replace(fb, iOffset, 0, strText, attrs);
	} /* insertString */

	/**
	 * Text past the limit is cut off.
	 */
	@Override
	public void replace(FilterBypass fb, int iOffset, int iLength, String strText, AttributeSet attrs) throws BadLocationException {
		int iRoom = m_iMaxChars - (fb.getDocument().getLength() - iLength);
		if (strText != null && strText.length() > iRoom) {
			strText = strText.substring(0, Math.max(iRoom, 0));
		}
		super.replace(fb, iOffset, iLength, strText, attrs);
	} /* replace */
} /* DocumentSizeFilter */
