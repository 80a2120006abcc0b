/*
 * Renders text from one glyph sheet image, using six metric bytes per glyph read from the resource
 * named "cf" plus variant. glyphIndex folds a character code into a metrics slot, and charWidth
 * adds the spacing to that slot's stored width. substringWidth sums those widths so drawSubstring
 * can align a run of text. For each glyph, drawSubstring narrows the clip to the glyph's box and
 * draws the whole sheet shifted so only that glyph shows, then restores the caller's clip.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont 
{
        /**
         * Indexed as [metric][slot]. As drawSubstring uses them, rows 0 and 1 locate the glyph on
         * the sheet, rows 2 and 3 are its width and height, and rows 4 and 5 are its x and y
         * offsets. Values come from signed bytes, so stored values above 127 read as negative.
         */
        private int[][] metrics;

        private Image sheet;
    
        private int lineOffset;
    
        private int spacing;
    
        private int glyphCount;
    
        private String variant = "";
    
        public BitmapFont() {
        // loadMetrics replaces this with the resource length divided by six, because metrics is
        // always null at this point.
        this.glyphCount = 127;
        this.spacing = 1;
        this.lineOffset = 1;
        if (this.metrics == null) {
          loadMetrics();
        }
        if (this.sheet == null) {
          try {
            this.sheet = ResourceLoader.loadImage("/fnt.png");
          }
          catch (final Exception ex) {
          }
        }
    }
    
    public final int charWidth(char letter) {
    	// Line breaks are zero wide, so they never move the pen or add to a width. A glyph 5 wide
    	// with spacing 1 advances 6.
    	int charWidth = this.metrics[2][glyphIndex(letter)] + this.spacing;
        if (letter == '\n' || letter == '\r') {
          charWidth = 0;
        }
        return charWidth;
    }
    
    // Six metric bytes per glyph
    private final void loadMetrics() {
    	byte[] stream = ResourceLoader.instance.readResource("cf" + this.variant, -1);
        this.glyphCount = stream.length / 6;
        this.metrics = new int[6][this.glyphCount + 2];
        int index = 0;
        for (int i = 0; i < this.glyphCount; ++i) {
          for (int j = 0; j < 6; ++j) {
            this.metrics[j][i] = stream[index];
            ++index;
          }
        }
    }
    
    public final void drawString(Graphics g, String text, int x, int y, int anchor) {
        // The anchor argument is ignored: the text is always anchored at its top left, so no
        // shift is applied.
        drawSubstring(g, text, 0, text.length(), x, y, Graphics.TOP | Graphics.LEFT);
      }
    
      public final void drawSubstring(Graphics g, String text, int offset, int len, int x, int y, int align) {
        int curLetterX = x;
        // The pen starts on the baseline, one slot-86 glyph height below y. Each glyph is placed
        // upward from it by its height and y offset.
        int curLetterY = y + getHeight() - this.lineOffset;
        final int lineHeight = getHeight();
        final int width = substringWidth(text, offset, len);
        // BOTTOM lifts by a full line height and VCENTER by half of it, while RIGHT shifts left by
        // the full width and HCENTER by half of it.
        if ((align & Graphics.BOTTOM) > 0) {
          curLetterY -= lineHeight;
        }
        if ((align & Graphics.VCENTER) > 0) {
          curLetterY -= lineHeight >> 1;
        }
        if ((align & Graphics.RIGHT) > 0) {
          curLetterX -= width;
        }
        if ((align & Graphics.HCENTER) > 0) {
          curLetterX -= width >> 1;
        }
        for (int i = 0; i < len; ++i) {
          final char letter = text.charAt(i + offset);
          // The clip is saved for every glyph and restored after the draw, so the caller's clip
          // survives the loop.
          final int clipX = g.getClipX();
          final int clipY = g.getClipY();
          final int clipWidth = g.getClipWidth();
          final int clipHeight = g.getClipHeight();
          final int index = glyphIndex(letter);
          final int letterHeight = this.metrics[3][index];
          g.setClip(curLetterX + this.metrics[4][index], curLetterY - this.metrics[5][index] - letterHeight, this.metrics[2][index], this.metrics[3][index]);
          // Shifting by rows 0 and 1 moves the glyph's position on the sheet onto the clip box set
          // above.
          g.drawImage(this.sheet, curLetterX - this.metrics[0][index] + this.metrics[4][index], curLetterY - this.metrics[1][index] - this.metrics[5][index] - letterHeight, Graphics.TOP | Graphics.LEFT);
          g.setClip(clipX, clipY, clipWidth, clipHeight);
          curLetterX += charWidth(letter);
        }
      }
    
      public final int getHeight()
      {
         // Code 1062 traces through glyphIndex to slot 86: 1062-848=214, 214-96=118, and
         // 118-32=86.
         return this.lineOffset + this.metrics[3][this.glyphIndex(1062)];
      }
    
      // Maps Unicode and single-byte Cyrillic codes to a glyph slot
      private int glyphIndex(int charCode) {
        // Codes of 65408 and above, as made by casting a negative byte to char, drop by 65280.
        // Codes above 848 drop by 848, which undoes the shift decodeText applies: 1040 becomes
        // 192, then 96, then slot 64. Lowercase ASCII shares the uppercase slot: 'a' (97) becomes
        // 65, which is slot 33.
        if (charCode >= 65408) {
          charCode -= 65280;
        }
        if (charCode > 848) {
          charCode -= 848;
        }
        if (charCode == 168) {
          charCode = 197;
        }
        if (charCode == 184) {
          charCode = 229;
        }
        if (charCode >= 97 && charCode <= 122) {
          charCode -= 32;
        }
        else if (charCode >= 192 && charCode <= 223) {
          charCode -= 96;
        }
        else if (charCode >= 224 && charCode <= 255) {
          charCode -= 128;
        }
        else if (charCode >= 154 && charCode <= 191) {
          charCode -= 26;
        }
        final int n = charCode - 32;
        // Codes below 32 or beyond the loaded glyphs fall back to slot 0, which is the slot for
        // code 32.
        return (n < 0 || n >= this.glyphCount) ? 0 : n;
      }
    
      public final int stringWidth(String text) {
        int width = 0;
        for (int len = text.length(), i = 0; i < len; ++i) {
          width += this.charWidth(text.charAt(i));
        }
        return width;
      }
    
      public final int substringWidth(String text, int offset, int len) {
        int width = 0;
        for (int i = 0; i < len; ++i) {
          width += this.charWidth(text.charAt(i + offset));
        }
        return width;
      }
}
