/*
 * Reads bundled resources and keeps settings in a one-record RecordStore. readResource measures a
 * resource byte by byte when no length is given, then reads it whole. loadImage, decodeText,
 * parseTable and readResourceXor build on it, and every name passes through normalizePath.
 * Settings live in the static buffer: loadSettings reads the store once (writing defaults when it
 * lacks a single record) and copies the fields into GameCanvas, while saveSettings copies them
 * back and writes only when dirty is set. wrapText splits text into lines using a BitmapFont's
 * character widths.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class ResourceLoader
{
  /**
   * Settings image: byte 2 is the vibration flag, byte 3 the difficulty, byte 5 the squad size,
   * and bytes 6 and 7 the speed.
   */
  static byte[]          buffer;
  private static int     bufferSize;
  private static String  recordName;
  static boolean         dirty;      
  static boolean         firstRun;
  public static ResourceLoader instance;
  
  static {
    // The buffer size and store name are copied from GameCanvas once, when this class is
    // initialized.
    bufferSize = GameCanvas.settingsSize;
    recordName = GameCanvas.recordStoreName;
    buffer = new byte[bufferSize];
    dirty = false;
    firstRun = true;
  }

  // Tries plain data first, then two XOR-obscured variants
  static final Image loadImage(String fileName) {
    byte[] imgData = instance.readResource(fileName, -1);
    Image resultImage = null;
    try {
      resultImage = Image.createImage(imgData, 0, imgData.length);
    } catch (final Exception ex) {
      try {
        // xorWithKey changes imgData in place, so if this attempt fails the bytes are left XORed.
        resultImage = Image.createImage(xorWithKey(imgData, 100), 0, imgData.length);
      } catch (final Exception ex2) {
        // A second pass with key 100 undoes the first, so byte 2 is read from the original data.
        // The key then starts at that byte minus 3 and rises by one per byte, wrapping through the
        // byte cast. The image is decoded from offset 3.
        final int invertedKey = xorWithKey(imgData, 100)[2] - 3;
        int byte2 = invertedKey;
        final byte[] obfuscatedData = imgData;
        final int len = imgData.length;
        for (int i = 0; i < len; ++i) {
          obfuscatedData[i] = (byte)(obfuscatedData[i] ^ byte2);
          ++byte2;
        }
        resultImage = Image.createImage(obfuscatedData, 3, imgData.length - 3);
      }
    }	
    return resultImage;
  }

  	private static byte[] loadOrCreateRecord(final String recordName, 
  			final byte[] dataBuffer) {
  		boolean recordLoaded = false;
  		try {
  			final RecordStore rs = RecordStore.openRecordStore(recordName, true);
  			// Only a store holding exactly one record is read. Any exception also leaves
  			// recordLoaded false, so defaults are written.
  			if (rs.getNumRecords() == 1) {
  				rs.getRecord(1, dataBuffer, 0);
  				recordLoaded = true;
  			}
  			rs.closeRecordStore();
  		} catch (final Exception ex) {
  		}

  		if (!recordLoaded) {
  			// The defaults are vibration on, difficulty 0, the largest squad and speed 0.
  			GameCanvas.savedVibration = true;
  			GameCanvas.savedDifficulty = 0;
  			GameCanvas.savedSquadSize = GameCanvas.maxSquadSize;
  			GameCanvas.savedSpeed = 0;
  			applySettings(dataBuffer);
  			saveRecord(recordName, dataBuffer);
  		}
  		return dataBuffer;
  	}
  	
	private static final void saveRecord(final String recordName, final byte[] data) {
  		try {
  			RecordStore recordStore = RecordStore.openRecordStore(recordName, true);
  			// An existing record is replaced by deleting and recreating the store, so the
  			// exactly-one-record check in loadOrCreateRecord keeps holding.
  			if (recordStore.getNumRecords() == 1) {
  				recordStore.closeRecordStore();
  				if (RecordStore.listRecordStores() != null) {
  					RecordStore.deleteRecordStore(recordName);
  				}
  				recordStore = RecordStore.openRecordStore(recordName, true);
  			}
  			recordStore.addRecord(data, 0, data.length);
  			recordStore.closeRecordStore();
  		} catch (Exception ex) {
  		}
  	}

      /**
       * The key rises by one per byte and wraps from 255 to 0. Running this twice with the same
       * start key restores the data.
       */
      private static byte[] xorWithKey(final byte[] data, int key) {
        for (int len = data.length, i = 0; i < len; ++i) {
          data[i] ^= (byte)key;
          ++key;
          if (key > 255) {
            key = 0;
          }
        }
        return data;
      }
      
      /**
       * Counts by reading one byte at a time. len starts at -1 so the final end-of-stream read is
       * not counted: a 3-byte resource takes four reads and gives 3. A missing resource or a read
       * error gives -1.
       */
      private int resourceLength(final String fileName) {
          final String path = normalizePath(fileName);
          int next = 0;
      	int len = -1;
          try {
              final InputStream in = this.getClass().getResourceAsStream(path);
              if (in == null) {
                  return -1;
              }
              while (next != -1) {
                  next = in.read();
                  ++len;
              }
              in.close();
          }
          catch (Exception ex1) {
              len = -1;
          }
          return len;
      }
      
      /**
       * Splits decoded text into rows at line breaks and into cells at '=', so "a=b\nc" gives [[a,
       * b], [c]]. The work arrays are sized by the text length and packed at the end.
       */
      public final String[][] parseTable(final String fileName) {
  		int charIdx = 0;
  		int columnIdx = 0;
  		int rowIdx = 0;

  		String text = this.decodeText(fileName, ' ');
  		final int len = text.length();
  		String[][] tbl = new String[len][];
  		tbl[0] = new String[len];

  		int i;
  		for (i = 0; i < len; ++i) {
  			final char ch = text.charAt(i);
  			if (ch == '=' || ch == '\r' || ch == '\n') {
  				tbl[rowIdx][columnIdx] = text.substring(charIdx, i);
  				charIdx = i + 1;
  				++columnIdx;
  			}
  			if (ch == '\r' || ch == '\n') {
  				// A CR LF or LF CR pair counts as one line break.
  				if (i + 1 < len && (text.charAt(i + 1) == '\n' || text.charAt(i + 1) == '\r') && text.charAt(i + 1) != ch) {
  					// charIdx moves past both characters of the pair.
  					charIdx = ++i + 1;
  				}
  				columnIdx = 0;
  				tbl[++rowIdx] = new String[len];
  			}
  		}

  		// Text after the last break becomes the final cell. When the text ends in a break, the
  		// empty row opened for it is not counted.
  		if (i > charIdx && charIdx < len) {
  			tbl[rowIdx][columnIdx] = text.substring(charIdx, len);
  			++rowIdx;
  		}

  		final String[][] packedTbl = new String[rowIdx][];
  		for (int row = 0; row < rowIdx; ++row) {
  			int width = 0;
  			while (width < len && tbl[row][width] != null) {
  				++width;
  			}
  			packedTbl[row] = new String[width];
  			System.arraycopy(tbl[row], 0, packedTbl[row], 0, width);
  		}

  		return packedTbl;
  	}

	
	/**
	 * A negative len measures the resource first. A length of 0 or a missing resource returns
	 * null.
	 */
	protected final byte[] readResource(final String filename, final int len) {
		int length = len;

		if (length < 0) {
			length = this.resourceLength(filename);
		}

		final String path = normalizePath(filename);

		if (length <= 0) {
			return null;
		}

		try {
			// Nokia devices get the chunked reader
			Class.forName("com.nokia.mid.ui.FullCanvas");
			return this.readBytes(path, length);
		} catch (final Exception ex) {
			// Without that class the data is read with readFully. A read failure returns the array
			// with whatever was read and zeros elsewhere.
			final byte[] data = new byte[length];

			try {
				final InputStream resourceStream = this.getClass().getResourceAsStream(path);
				new DataInputStream(resourceStream).readFully(data);
				resourceStream.close();

			} catch (final Exception ex2) {
			}

			return data;
		}
	}
	
	/**
	 * The key is cast to a byte and wraps by overflow as it rises. The loop runs up to length, so
	 * with length -1 the measured data is returned unchanged.
	 */
	protected final byte[] readResourceXor(final String filename, 
			final int length, int key) {
		byte resourceData[] = readResource(filename, length);
		byte openKey = (byte) key;
		for (int i = 0; i < length; ++i) {
			resourceData[i] ^= openKey;
			++openKey;
		}
		return resourceData;
	}
    
      /**
       * read may return fewer bytes than asked, so it loops until the array is full or the stream
       * ends. A missing resource gives an array of zeros.
       */
      private final byte[] readBytes(final String path, final int length) {
          final byte[] data = new byte[length];
          try {
              final InputStream in = this.getClass().getResourceAsStream(path);
              if (in == null) {
                  return data;
              }
              final DataInputStream dis = new DataInputStream(in);
              int readBytes = 0;
              int count;
              do {
              	count = dis.read(data, readBytes, data.length - readBytes);
                  readBytes += count;
              } while (count != -1 && readBytes < data.length);
              dis.close();
          }
          catch (Exception ex1) {
          }
          return data;
      }
      
      /**
       * Skips a two-byte prefix when the first byte is 95 and stops at the first zero byte. Each
       * byte becomes a char of the same unsigned value before the fix-ups below.
       */
      private String decodeText(final String filename, final char keychar) {
  		int resourceLen = resourceLength(filename);
  		String text = "";
  		final byte[] resourceData = readResource(filename, resourceLen);
  		int offset = 0;
  		if (resourceData[0] == 95) {
  			offset = 2;
  		}
  		int i = offset;
  		int chr = 0;
  		int textLength = resourceData.length - offset;
  		resourceLen = offset + textLength;

  		for (int j = offset; j < resourceLen; ++j) {
  			if (resourceData[j] == 0) {
  				resourceLen = j;
  				textLength = resourceLen - offset;
  				break;
  			}
  		}
  		final char[] charArray = new char[textLength];
  		for (int chrIdx = 0; chrIdx < textLength; ++chrIdx) {
  			int ch = resourceData[chrIdx + offset];
  			if (ch < 0) {
  				ch += 256;
  			}
  			charArray[chrIdx] = (char) ch;
  		}
  		while (i < resourceLen) {
  			chr = resourceData[i];

  			if (chr < 0) {
  				chr += 256;
  			}

  			if (chr == 0) {
  				break;

  			}
  			if (chr == 32) {
  				charArray[i - offset] = ' ';
  			}

  			// Bytes 1 to 9 become spaces, while 10 and 13 stay, so line breaks survive for
  			// parseTable and wrapText.
  			if (chr < 10) {
  				charArray[i - offset] = ' ';

  			}
  			// single-byte Cyrillic to Unicode
  			if (chr >= 192 && chr <= 255) {

  				// Bytes 192 to 255 become chars 1040 to 1103, and glyphIndex subtracts the same
  				// 848 when drawing.
  				chr += 848;
  				charArray[i - offset] = (char) chr;
  			}
  			++i;
  		}

  		try {

  			text = new String(charArray);
  		} catch (Exception ex1) {

  		}

  		return text;
  	}

  	public final String decodeString(final String fileName) {
  		return decodeText(fileName, ' ');
  	}

	/**
	 * Breaks text into lines no wider than width, also honouring line breaks. For "ab cd" at width
	 * 20 with 6-wide characters, c overflows at 24, so the line breaks after the space, giving
	 * ["ab ", "cd"].
	 */
	static String[] wrapText(final String t, final BitmapFont font, int width, 
			final boolean wrap) 
    {
    	int textLen = t.length();
        final String[] strings = new String[textLen + 1];
        int lineLen = 0;
        int wordLen = 0;
        int lineChars = 0;
        int linesGot = 0;
        int lineStart = 0;
        int breakPos = 0;
        int lineEnd = 0;
        int charWidth;
        int charIdx;
        // The loop runs one step past the end with a synthetic line break, so the last line is
        // always emitted.
        for (charIdx = 0; charIdx < textLen + 1; ++charIdx) {
            char ch;
            if (charIdx >= textLen) {
                ch = '\n';
            }
            else {
                ch = t.charAt(charIdx);
            }
            charWidth = font.charWidth(ch);
            if (ch != '\n' && ch != '\r') {
            	lineLen += charWidth;
                wordLen += charWidth;
            }
            switch (ch) {
                case '\n':
                case '\r': {
                    breakPos = charIdx;
                    lineLen = width + 1;
                    wordLen = 0;
                    if (charIdx < textLen) {
                        char nextCh;
                        // a CR LF or LF CR pair counts as one break
                        if (++charIdx < textLen && ((nextCh = t.charAt(charIdx)) == '\n' || nextCh == '\r') && nextCh != ch) {
                            ++charIdx;
                        }
                        lineEnd = charIdx;
                        --charIdx;
                    }
                    else {
                        lineEnd = textLen;
                    }
                    ch = '\n';
                    break;
                }
                case ' ': {
                    // Breaking just after a space leaves the space at the end of the line.
                    breakPos = charIdx + 1;
                    wordLen = 0;
                    break;
                }
            }
            // Lines wrap on width only when wrap is true; otherwise only line breaks split them.
            if ((lineLen <= width || !wrap) && ch != '\n') {
                ++lineChars;
            }
            else {
                // If the line has no space to break at, it is cut where the overflow happened
                // instead; the character that overflowed is measured again on the next line.
                if (breakPos == lineStart && lineChars > 0) {
                    breakPos = lineStart + lineChars;
                    wordLen = 0;
                    --charIdx;
                }
                if (breakPos > lineStart) {
                    strings[linesGot] = t.substring(lineStart, breakPos);
                }
                else {
                    strings[linesGot] = "";
                }
                lineStart = breakPos;
                // lineEnd lies past the break characters, so the next line starts after a CR LF
                // pair rather than on it.
                if (lineStart < lineEnd) {
                	lineStart = lineEnd;
                }
                breakPos = lineStart;
                // The part of the word already measured carries over as the new line's width.
                lineLen = wordLen;
                wordLen = 0;
                lineChars = 0;
                ++linesGot;
            }
        }
        String[] result = new String[linesGot];
        System.arraycopy(strings, 0, result, 0, linesGot);
        return result;
    }
	
	public static final void release() {
	    instance = null;
	  }
	  
	  /**
	   * readResource and loadImage go through instance, so create must run before any resource is
	   * read.
	   */
	  public static final void create() {
	    instance = new ResourceLoader();
	  }
	  
	  /**
	   * The vibration flag is written to the static buffer and the other fields to data. Both
	   * callers pass buffer, so all of them land in one array.
	   */
	  private static final byte[] applySettings(final byte[] data) {
	  	if (GameCanvas.savedVibration) {
	  		buffer[2] = 1;
	  	} else {
	  		buffer[2] = 0;
	  	}
	  	data[3] = GameCanvas.savedDifficulty;
	  	data[5] = GameCanvas.savedSquadSize;
	  	final byte[] buf = GameCanvas.toBytes(GameCanvas.savedSpeed);
	  	data[6] = buf[0];
	  	data[7] = buf[1];
	
	  	return data;
	  }
	  
	static final void loadSettings() {
		if (firstRun) {
			buffer = loadOrCreateRecord(recordName, buffer);
		}
		firstRun = false;
		GameCanvas.savedVibration = true;
		// Any value below 1 turns vibration off, including stored bytes above 127, which read as
		// negative.
		if (buffer[2] < 1) {
			GameCanvas.savedVibration = false;
		}
		GameCanvas.savedDifficulty = buffer[3];
		GameCanvas.savedSquadSize = buffer[5];
		// A stored squad size above maxSquadSize is clamped.
		if (GameCanvas.savedSquadSize > GameCanvas.maxSquadSize) {
			GameCanvas.savedSquadSize = GameCanvas.maxSquadSize;
		}
		// Speed is split into two bytes by GameCanvas.toBytes on save and rebuilt here with
		// fromBytes.
		GameCanvas.savedSpeed = GameCanvas.fromBytes(buffer[6], buffer[7]);
	}
	
	static final void saveSettings() {
		buffer = applySettings(buffer);
		// The buffer is always refreshed, but the store is written only when dirty is set.
		if (dirty) {
			saveRecord(recordName, buffer);
		}
		dirty = false;
	}

	// Adds a leading slash and a ".png" extension when missing
	private static String normalizePath(final String path) {
		try {
			String filename = path;
			if (filename.length() > 0) {
				if (filename.charAt(0) != '/') {
					filename = "/" + filename;
				}

			} else {
				filename = "/" + filename;

			}
			if (filename.length() > 3) {
				if (!(filename.charAt(filename.length() - 4) == '.')) {
					filename += ".png";
				}
			} else {
				filename += ".png";
			}
			return filename;
		} catch (Exception ex) {
		}
		return path;
	}
}
