/*
 * Lays out, animates and paints the game's menu screens and turns key input into changes of
 * owner.gameState. The constructor works out all row geometry, counts and description text from
 * the gameState it sees at creation. Each frame, paintMenu picks a renderer for the given state:
 * an opening animation, the team table, the settings screens of states 6 to 10, the two-image
 * choice screen, scrolling text pages or a plain bar list. moveNext and movePrevious move selected
 * and scrollOffset, and onSelect and onBack act on them. Soft key actions take two steps: a call
 * with false arms owner.softKeyDelay and sets focusState, and drawCommandBar later makes the same
 * call with true. All four input methods ignore input while animating is true.
 */
import javax.microedition.lcdui.Graphics;

public final class MenuView {

	/**
	 * Index of the highlighted row in items. The list renderers, onSelect and the description
	 * lookup all read it, and moveNext and movePrevious wrap it between 0 and itemCount - 1.
	 */
	int selected = 0;
	/**
	 * Number of rows the plain-list opening animation has fully opened so far; the animation ends
	 * when it reaches visibleCount.
	 */
	private byte scrollCounter;
	/**
	 * Half-width of the bar being opened, or half-height of the strip on the strip screens. It
	 * starts at -scrollStep and paintMenu adds scrollStep on each animated frame, so the first
	 * frame draws it at 0.
	 */
	private int slideOffset;
	boolean animating = false;
	/**
	 * Full height of the opening strip: 1.25 times the choice image height on states 4 and 19, and
	 * the list height on states 5 to 10. The strip animation stops once slideOffset plus
	 * scrollStep passes it.
	 */
	private int scrollAreaHeight;
	/**
	 * Vertical centre of the list on states 5 to 10; the strip opens around it and the tiled band
	 * edges are placed from it.
	 */
	private int midY;
	/**
	 * Wrapped lines of every "text3" description, indexed first by description and then by line.
	 */
	private String[][] wrappedLines;
	private int arrowWidth;
	private int margin;
	/**
	 * Which soft key or arrow sprite is drawn pressed. onBack sets -1 and onSelect sets -2, and
	 * the values 1 and 2 swap the increase and decrease arrows on the settings screens.
	 * drawCommandBar puts it back to 0 on each frame where it is not holding a press.
	 */
	byte focusState;
	/**
	 * Frames left before the typewriter adds one character. It is reloaded from charsPerTick, with
	 * longer waits after a line and after the whole text.
	 */
	private int charDelay;
	/**
	 * First finished line shown in the description panel; it grows by one each time a finished
	 * line would overflow maxRows.
	 */
	private int topIndex;
	/**
	 * Index of the wrapped line being typed. It equals the line count once the whole text has been
	 * typed.
	 */
	private int lineIndex;
	/**
	 * Number of characters of the current line typed so far.
	 */
	private int charIndex;
	/**
	 * Cursor drawn just after the typed characters; it is blank for one frame after a line
	 * finishes.
	 */
	private String cursorText;
	/**
	 * Top of the first text row in the description panel, placed so that maxRows rows are centred
	 * in boxHeight.
	 */
	private int textY;
	/**
	 * leftX is the left edge of the left cap and rightX the left edge of the right cap's clip
	 * window, for every full-width bar. The constructor places them symmetrically about centerX.
	 */
	private int leftX;
	private int rightX;
	private int lineHeight;
	private int halfLine;
	/**
	 * Height left for the description panel between the list and the bottom soft key sprite.
	 */
	private int boxHeight;
	/**
	 * Number of finished description lines the panel shows at once. The constructor takes one row
	 * off after centring the text (two on state 5).
	 */
	private int maxRows;

	/**
	 * Number of selectable rows or lines. It can be smaller than items.length when trailing labels
	 * serve as titles.
	 */
	private int itemCount;
	private String items[];
	private BitmapFont textRenderer;
	private int padding;
	private int itemSpacing;
	private int headerHeight;
	/**
	 * Set by moveNext and movePrevious so that the next text page frame draws the scroll thumb in
	 * its highlight colour.
	 */
	private boolean highlightThumb;

	/**
	 * On plain lists this is half the height of the visible rows, so listTop = centerY -
	 * viewHeight centres them. On states 5 to 10, 20 and 22 it is the full list height.
	 */
	private int viewHeight;
	private int scrollThumbY;
	private int thumbHeight;
	private int centerX;
	/**
	 * Vertical space the list or text may use; on the text pages the scroll thumb travels over it.
	 */
	private int availableHeight;
	private int rowHeight;
	/**
	 * False when the description panel does not fit. drawDescription then draws nothing, and the
	 * settings screens skip their title bar.
	 */
	private boolean showPanel = true;
	private int fontHeight;
	/**
	 * Y of the top edge of the first visible row.
	 */
	private int listTop;
	private int centerY;
	/**
	 * Number of rows drawn at once; plain lists are capped at 5.
	 */
	private int visibleCount;
	/**
	 * Y of the first text page line, chosen so that visibleCount lines of fontHeight sit centred
	 * on centerY.
	 */
	private int firstItemY;
	/**
	 * Index of the first visible row. Rows are drawn (index - scrollOffset) * rowHeight below
	 * listTop.
	 */
	private int scrollOffset;
	/**
	 * Base frame count per typed character; the waits after a line and after a whole text are 8
	 * and 64 times this value.
	 */
	private int charsPerTick;
	GameCanvas owner;
	/**
	 * Pixels that slideOffset grows by on each animated frame.
	 */
	private int scrollStep;

	/**
	 * Builds the layout for the owner's current gameState. The state must already be set when this
	 * is constructed, because every size below depends on it. Without labels, items stays null and
	 * itemCount stays 0.
	 */
	public MenuView(GameCanvas canvas, String[] labels) {

		textRenderer = new BitmapFont();
		if (labels != null) {
			items = new String[labels.length];
			itemCount = labels.length;
		}
		cursorText = "_";
		int i;
		for (i = 0; i < itemCount; i++)
			items[i] = new String(labels[i]);
		owner = canvas;
		// On state 0 the last label is not a row: paintMenu draws items[itemCount] as the title
		// above the list.
		if (owner.gameState == 0)
			itemCount--;
		// Opening step for plain lists, about three eighths of the screen width. At width 176 it
		// is 44 + 22 = 66, so each row opens over two frames.
		scrollStep = (owner.screenWidth >> 2) + (owner.screenWidth >> 3);
		if (owner.gameState == 4 || owner.gameState == 19) {

			// The two-image screens open a strip instead, growing by a sixteenth of the width per
			// frame (11 pixels at width 176).
			scrollStep = owner.screenWidth >> 4;
			// Strip height is the choice image height plus a quarter: a 40 pixel image gives 50.
			this.scrollAreaHeight = owner.leftChoiceImage.getHeight() + (owner.leftChoiceImage.getHeight() >> 2);
			// The last two labels take no part in the row count on these screens.
			itemCount -= 2;
		}
		// Clears any pending deferred soft key action so that drawCommandBar does not fire it
		// against this new layout.
		owner.softKeyDelay = 0;
		highlightThumb = false;
		animating = true;
		// States up to 10, plus 13, 14 and 19, start with the opening animation. State 1 is
		// switched off again further down, and 20 and 22 stay off.
		if (owner.gameState > 10 && owner.gameState != 19 && owner.gameState != 13 && owner.gameState != 14)
			animating = false;
		// Starting one step below zero means the first animated frame adds scrollStep and draws
		// the bar at width 0.
		slideOffset = -scrollStep;
		scrollCounter = 0;

		// Side margin, a thirteenth of the width (13 pixels at width 176). It is also the width of
		// the scroll thumb column.
		margin = owner.screenWidth / 13;
		// The text pages' header and footer bars are two pixels taller than the bottom soft key
		// sprite.
		headerHeight     = owner.spriteSizes[3][33] + 2;
		lineHeight = owner.menuItemHeight;
		arrowWidth = owner.menuArrowWidth;
		halfLine = lineHeight >> 1;
		padding = lineHeight >> 3;
		// A plain list row is a menu item plus an eighth: lineHeight 16 gives padding 2 and
		// itemSpacing 18.
		itemSpacing = lineHeight + padding;
		scrollOffset = 0;
		fontHeight = owner.font.getHeight();
		visibleCount = itemCount;

		if (owner.gameState != 11 && owner.gameState != 12) {

			rowHeight = itemSpacing;
			availableHeight = owner.screenHeight - rowHeight;
			availableHeight -= owner.spriteSizes[3][33];
			// viewHeight is half the list height here because listTop later subtracts it from
			// centerY. Five rows of 18 give 45, so the list spans centerY - 45 to centerY + 45.
			viewHeight = rowHeight * itemCount >> 1;
		}

		else {

			// Text pages use one font line per row and keep room for a header bar and a footer
			// bar.
			rowHeight = fontHeight;
			availableHeight = owner.screenHeight - (headerHeight << 1);
			viewHeight = rowHeight * itemCount;
		}

		// When the full list (twice viewHeight) does not fit, visibleCount becomes the number of
		// whole rows that do fit: availableHeight 170 with rowHeight 18 gives 9.
		if (availableHeight < viewHeight << 1) {

			visibleCount = availableHeight / rowHeight;
			viewHeight = rowHeight * visibleCount >> 1;
		}
		if (owner.gameState == 11 || owner.gameState == 12) {

			// Text pages show every line when all of them fit between the bars; otherwise they
			// show one line fewer than the count worked out above.
			if ((owner.screenHeight - (headerHeight << 1)) > (rowHeight * itemCount))
				visibleCount = itemCount;

			else
				visibleCount--;
		}

		else if (visibleCount > 5) {
			// Plain lists show at most five rows at once, and scrollOffset reaches the rest.
			visibleCount = 5;

			viewHeight = rowHeight * visibleCount >> 1;

		}

		centerX = owner.halfWidth;
		centerY = owner.halfHeight;
		// Top of the list, so that the rows are centred on the screen.
		listTop = centerY - viewHeight;

		// This is a start value only. The settings screens reset it to 0, and onBack and onSelect
		// overwrite it with -1 and -2.
		focusState = (byte) ((headerHeight >> 1) - (fontHeight >> 1));
		// State 9 counts every row as visible before the firstItemY calculation below.
		if (owner.gameState == 9)
			visibleCount = itemCount;
		// Centres visibleCount font lines on centerY: 10 lines of 12 pixels start 60 pixels above
		// it.
		firstItemY = centerY - ((visibleCount * fontHeight) >> 1);
		// With centerX 88, leftX = 88 - 44 - arrowWidth - 11 = 33 - arrowWidth and rightX = 88 +
		// 44 + 11 = 143. The inner ends of the two caps therefore sit 55 pixels either side of the
		// centre.
		leftX = centerX - (centerX >> 1) - arrowWidth - (centerX >> 3);
		rightX = centerX + (centerX >> 1) + (centerX >> 3);
		// States 5 to 10 are the mode list and the five screens it leads to. They share the
		// fixed-row layout, the strip opening and the typed description panel.
		if (owner.gameState == 5 || owner.gameState == 6 || owner.gameState == 7 || owner.gameState == 8 || owner.gameState == 9 || owner.gameState == 10) {

			focusState = 0;

			charsPerTick = 1;
			charDelay   = charsPerTick;
			lineIndex   = 0;
			// One tile more than fits across the width, so the band still covers the screen when
			// the width is not a whole number of tiles.
			owner.bandTileCount = owner.screenWidth / owner.bandImage.getWidth() + 1;
			scrollStep = owner.screenWidth >> 4;
			slideOffset = -scrollStep;
			// These screens use fixed 22 pixel rows, whatever the font size.
			rowHeight = 22;
			// The last entry becomes the label drawn by drawTitleBar (items[itemCount]), so it is
			// removed from both the row count and the visible count.
			this.itemCount = visibleCount = itemCount - 1;
			// Here viewHeight is the full list height, because listTop is set directly rather than
			// centred.
			this.viewHeight = rowHeight * visibleCount;
			this.scrollAreaHeight = viewHeight;
			// The list starts below the title bar, which drawTitleBar centres on halfLine.
			this.listTop = textRenderer.getHeight() + lineHeight;
			this.midY = this.listTop + (this.scrollAreaHeight >> 1);
			// The panel gets the screen height minus the list bottom, a quarter of the band image
			// and the bottom soft key sprite. For example, 208 - (28 + 88 + 4 + 16) = 72 leaves
			// six rows of 12 pixels.
			this.boxHeight = (owner.screenHeight ) - (this.listTop + this.viewHeight + (owner.bandImage.getHeight() >> 2) + owner.spriteSizes[3][33]);
			this.maxRows = this.boxHeight / fontHeight;
			// Centres maxRows font rows inside boxHeight below the band edge. With boxHeight 72
			// and six 12 pixel rows, the text starts right at the top of the box.
			this.textY = this.listTop + this.viewHeight + (owner.bandImage.getHeight() >> 2) + (this.boxHeight >> 1)
					- ((maxRows * fontHeight) >> 1);

			// The line being typed sits below up to maxRows finished lines, so one of the rows
			// that fit is kept for it.
			this.maxRows--;
			// no room for the description panel: move the list up and hide it
			if ((fontHeight << 1) >= this.boxHeight) {
				this.listTop = textRenderer.getHeight();
				this.midY = this.listTop + (this.scrollAreaHeight >> 1);
				showPanel = false;
			}

			// All descriptions are wrapped once here, and drawDescription only indexes into
			// wrappedLines. Each index passed to it must therefore lie within the "text3" array.
			String[] texts = owner.getTextArray("text3");

			this.wrappedLines = new String[texts.length][];

			for (int textIndex = 0; textIndex < texts.length; textIndex++) {
				// Wrap width is the screen minus three margins. Text is drawn starting one and a
				// half margins in, so it also ends one and a half margins from the right edge,
				// inside the panel.
				String[] lines = owner.wrapText(texts[textIndex],
						(owner.screenWidth - (margin << 1) - margin));
				this.wrappedLines[textIndex] = new String[lines.length];
				for (int lineNo = 0; lineNo < lines.length; lineNo++) {
					this.wrappedLines[textIndex][lineNo] = new String(lines[lineNo]);
				}
			}

			// The mode list keeps all its labels as rows. It is laid out in the upper three
			// quarters of the screen, with its description panel below.
			if (owner.gameState == 5) {

				// Every label becomes a row again, since this state draws no title from
				// items[itemCount].
				this.itemCount = items.length;
				scrollStep = owner.screenWidth >> 2;
				rowHeight = itemSpacing;
				// Three quarters of the screen minus one row: with screenHeight 208 that is 156 -
				// 18 = 138.
				availableHeight = (owner.screenHeight >> 1) + (owner.screenHeight >> 2) - rowHeight;
				viewHeight = rowHeight * itemCount >> 1;

				if (availableHeight < viewHeight << 1) {

					visibleCount = availableHeight / rowHeight;
					viewHeight = rowHeight * visibleCount >> 1;
				}
				if (visibleCount > 5) {
					visibleCount = 5;
				}

				viewHeight = rowHeight * visibleCount >> 1;

				// Centres the rows on the middle of the upper three quarters: screenHeight 208
				// gives 78 - viewHeight.
				listTop = ((owner.screenHeight >> 1) + (owner.screenHeight >> 2) >> 1) - viewHeight;

				// The panel starts under the last visible row plus half the arrow image width.
				// drawDescription uses the same offset for panelY on this state.
				this.boxHeight = (owner.screenHeight ) - (listTop + rowHeight * (visibleCount - 1) + rowHeight + (owner.arrowImage.getWidth() >> 1) + owner.spriteSizes[3][33]);
				this.maxRows = this.boxHeight / fontHeight;
				this.textY = listTop + rowHeight * (visibleCount - 1) + rowHeight + (owner.arrowImage.getWidth() >> 1)
						+ (this.boxHeight >> 1) - ((maxRows * fontHeight) >> 1);
				// This state keeps two rows free, where the other settings screens keep one.
				maxRows = maxRows - 2;
				this.showPanel = true;
				if ((fontHeight << 1) >= this.boxHeight)
					showPanel = false;
			}

		}

		// On the table screens a row is one and a half icon heights, and every table entry is a
		// row. The list sits at a fixed 22 pixels from the top and scrolls only when the entries
		// overflow the screen minus 21 pixels and the soft key sprite.
		if (owner.gameState == 20 || owner.gameState == 22) {

			animating = false;
			rowHeight = owner.spriteSizes[3][20] + (owner.spriteSizes[3][20] >> 1);
			itemCount = owner.tableData.length;
			visibleCount = itemCount;
			availableHeight = owner.screenHeight - 10 - 11;
			availableHeight -= owner.spriteSizes[3][33];
			if (availableHeight - rowHeight * itemCount < 0)
				visibleCount = availableHeight / rowHeight;
			viewHeight = rowHeight * visibleCount;
			listTop = 10 + 12;
		}

		// State 1 opens without animation.
		if (owner.gameState == 1) {

			animating = false;
		}

	}

	/**
	 * Handles the back soft key. A call with false marks the key as pressed and arms the delay.
	 * The call with true from drawCommandBar then moves gameState back one screen, toggles the
	 * pause on state 1, or flips exitRequested on states 0 and 3.
	 */
	final void onBack(boolean pressed) {

		// State 12 ignores back entirely, so the deferred call is never armed there either.
		if (owner.gameState == 12)
			return;
		if (!animating) {
			focusState = -1;
			// The back action is deferred: it sets the delay here and runs later from
			// drawCommandBar as onBack(true). Calling with true acts at once, while a delay that
			// is already pending is left as it is.
			if (owner.softKeyDelay < 1)
				owner.softKeyDelay = 2;

			if (!pressed)
				return;
			// Any of the five settings screens goes back to the mode list.
			if (owner.gameState > 5 && owner.gameState < 11) {
				this.owner.gameState = 5;
				return;
			}

			switch (owner.gameState) {
			case 1:
				// This line is needed because the delay check above also runs on the pressed call.
				// drawCommandBar has just zeroed the delay, so that check re-arms it to 2, and two
				// frames later another deferred call would fire.
				owner.softKeyDelay = 0;
				// menuMode and paused are flipped together as a pair.
				GameCanvas.menuMode = !GameCanvas.menuMode;
				owner.paused = !owner.paused;
				break;

			case 12:
			case 11:
				owner.gameState = 3;
				break;
			case 20:
				owner.gameState = 1;
				break;
			case 3:
				// exitRequested is flipped rather than set, so a second call on the same state
				// clears it again.
				owner.exitRequested = !owner.exitRequested;
				break;
			case 22:
				owner.gameState = 3;
				// Leaving the table screen 22 also sets returnToMenu and refreshAll, which leaving
				// 11 or 12 does not.
				owner.returnToMenu = true;
				owner.refreshAll = true;
				break;
			case 0:
				owner.exitRequested = !owner.exitRequested;
				break;
			case 5:
				owner.gameState = 3;
				break;
			case 2:
				owner.gameState = 3;
				break;
			case 14:
				owner.gameState = 3;
				break;
			default:
				break;

			}
			// These checks run in order after the switch. State 19 becomes 13, and the next check
			// turns 13 into 6 + gameMode, so both lead back to the chosen mode's settings screen.
			// onSelect on state 5 pairs gameState 6 to 10 with gameMode 0 to 4.
			if (owner.gameState == 19) {
				// The choice images loaded by loadChoiceImages are dropped when either choice
				// screen is left.
				owner.leftChoiceImage = null;
				owner.rightChoiceImage = null;
				owner.gameState = 13;
			}
			if (owner.gameState == 4) {
				owner.leftChoiceImage = null;
				owner.rightChoiceImage = null;
				owner.gameState = 3;
			}
			if (owner.gameState == 13)
				owner.gameState = (byte) (6 + owner.gameMode);
		}
	}

	/**
	 * Draws one full-width bar, in the same shape as the list rows, centred on y = halfLine at the
	 * top of the screen, with the given label centred inside. The settings screens use it for the
	 * title in items[itemCount].
	 */
	private void drawTitleBar(Graphics g, String string) {

		int barY = halfLine;
		int lineStart = leftX + arrowWidth;

		g.setColor(16711680);
		// The fill runs between the caps, 5 pixels in from each, and is 4 pixels shorter than
		// lineHeight.
		g.fillRect(centerX - ((rightX - leftX
				+ arrowWidth) >> 1) + 5, barY - ((lineHeight - 4) >> 1),
				(rightX - leftX + arrowWidth) - 10, lineHeight - 4);

		// Each cap draws buttonImage through a clip of width arrowWidth. The right cap is drawn
		// arrowWidth to the left of its clip, so the image from column arrowWidth onward shows;
		// the left cap shows the first arrowWidth columns.
		g.setClip(rightX, barY - halfLine, arrowWidth, lineHeight);
		g.drawImage(owner.buttonImage, rightX - arrowWidth, barY - halfLine, 0x14);

		g.setClip(leftX, barY - halfLine, arrowWidth, lineHeight);
		g.drawImage(owner.buttonImage, leftX, barY - halfLine, 0x14);

		// The clip must be reset before the label is drawn, or the text would be cut to the last
		// cap's window.
		g.setClip(0, 0, owner.screenWidth, owner.screenHeight);
		// Anchor 0x14 equals Graphics.TOP | Graphics.LEFT, as spelled out on the two-image bar, so
		// every position given is a top-left corner.
		textRenderer.drawString(g, string, centerX - (textRenderer.stringWidth(string) >> 1), barY - (fontHeight >> 1) - 1, 0x14);

		g.setColor(0);
		g.drawLine(lineStart, barY - halfLine + 4, rightX, barY - halfLine + 4);
		g.drawLine(lineStart, barY + halfLine - 4, rightX, barY + halfLine - 4);
		g.drawLine(lineStart, barY + halfLine - 2, rightX, barY + halfLine - 2);
		g.drawLine(lineStart, barY - halfLine + 2, rightX, barY - halfLine + 2);

		g.setColor(12302336);
		g.drawLine(lineStart, barY + halfLine - 3, rightX, barY + halfLine - 3);
		g.drawLine(lineStart, barY - halfLine + 3, rightX, barY - halfLine + 3);
	}

	/**
	 * Draws the two soft key sprites in the bottom corners and runs any deferred soft key action.
	 * Column 2 of spriteSizes is used as a sprite's width and column 3 as its height, so each
	 * sprite ends flush with its corner.
	 */
	private void drawCommandBar(Graphics g) {

		int spriteIndex = 32;
		if (focusState == -2)
			spriteIndex = 34;
		// Sprites 34 and 35 replace 32 and 33 while onSelect or onBack holds focusState at -2 or
		// -1.
		owner.drawSprite(g, spriteIndex, 0, owner.screenHeight - owner.spriteSizes[3][32]);
		spriteIndex = 33;
		if (focusState == -1)
			spriteIndex = 35;
		owner.drawSprite(g, spriteIndex, owner.screenWidth - owner.spriteSizes[2][33], owner.screenHeight - owner.spriteSizes[3][33]);
		// a soft key press is shown highlighted for a frame before it is handled
		if (owner.softKeyDelay == 2) {
			owner.softKeyDelay = 1;
			// Returning here also skips the focusState reset below, so the pressed sprite stays
			// for one more frame.
			return;
		}
		if (owner.softKeyDelay == 1) {

			// The delay is zeroed before the call because the action can arm it again, and that
			// new value must survive.
			owner.softKeyDelay = 0;

			// focusState is -1 after onBack and -2 after onSelect, so the deferred action goes
			// back to whichever key set it. Any other value, such as the 1 or 2 used for the arrow
			// sprites, also ends up in onSelect(true).
			if (focusState == -1)
				this.onBack(true);
			else
				this.onSelect(true);
		}
		// Clears the pressed look and the arrow highlights for the next frame.
		focusState = 0;
	}

	/**
	 * Handles the select key for the current gameState, mostly by mapping selected to a new
	 * gameState or to a toggled setting. As with onBack, a call with false only arms the deferred
	 * call, and the call with true performs the action.
	 */
	final void onSelect(boolean pressed) {

		if (!animating) {

			focusState = -2;
			// Without a press, this only arms the two-frame delay so drawCommandBar can call
			// onSelect(true) later. focusState -2 is what routes that later call here rather than
			// to onBack.
			if (!pressed) {

				if (owner.softKeyDelay < 1)
					owner.softKeyDelay = 2;

				return;
			}
			// Leaving any settings screen opens the option list of state 13. Game mode 3 unlocks
			// options up to index 4 and the other modes up to 10; moveNext, movePrevious and the
			// greyed rows enforce this limit.
			if (owner.gameState > 5 && owner.gameState < 11) {

				owner.gameState = 13;
				if (owner.gameMode == 3)
					owner.unlockedLimit = 4;
				else
					owner.unlockedLimit = 10;
				return;
			}
			switch (owner.gameState) {

			case 2:
				switch (selected) {

				case 0:
					// Row 0 flips vibration. Row 1 flips sound and sets the owner's refresh and
					// sound-changed flags. Row 2 returns to state 3.
					GameCanvas.vibrationOn = !GameCanvas.vibrationOn;

					break;
				case 1:
					GameCanvas.soundOn = !GameCanvas.soundOn;
					owner.refreshAll = true;
					owner.soundChanged = true;
					break;

				case 2:
					owner.gameState = 3;
					break;
				}
				break;

			// On state 0, row 0 enables sound and row 1 disables it; both continue to state 3.
			case 0:
				switch (selected) {

				case 0:
					owner.gameState = 3;
					GameCanvas.enableSound();
					GameCanvas.soundOn = true;
					break;
				case 1:
					owner.gameState = 3;
					GameCanvas.disableSound();
					GameCanvas.soundOn = false;
					break;
				}
				break;

			// State 1 rows: 0 resumes by flipping menuMode and paused, 1 builds and shows the
			// table, 2 restarts, 3 toggles sound, 4 changes difficulty, 5 returns to state 3 and 6
			// flips exitRequested.
			case 1:

				switch (selected) {

				case 0:
					GameCanvas.menuMode = !GameCanvas.menuMode;
					owner.paused = !owner.paused;
					break;

				case 1:
					owner.buildTable();
					owner.gameState = 20;
					break;
				case 2:

					owner.restartMatch();
					GameCanvas.menuMode = !GameCanvas.menuMode;
					owner.paused = !owner.paused;
					break;
				case 3:
					GameCanvas.soundOn = !GameCanvas.soundOn;
					owner.refreshAll = true;
					owner.soundChanged = true;
					break;
				case 4:
					// Difficulty cycles from 0 up to maxDifficulty and back to 0. With
					// maxDifficulty 2 the sequence is 0, 1, 2, 0.
					GameCanvas.difficulty++;
					if (GameCanvas.difficulty > GameCanvas.maxDifficulty)
						GameCanvas.difficulty = 0;
					owner.restarting = true;
					GameCanvas.menuMode = !GameCanvas.menuMode;
					owner.gameState = 1;

					owner.refreshAll = true;
					// The match restarts on the same side, passing 1 when homeSide is true and 2
					// otherwise, as the choice screens do.
					owner.startMatch(owner.homeSide ? 1 : 2);
					owner.bandTileCount = owner.screenWidth / owner.bandImage.getWidth() + 1;
					owner.matchStarted = false;
					owner.matchTimer = 0;
					break;
				case 5:
					owner.gameState = 3;
					owner.returnToMenu = true;
					owner.refreshAll = true;
					break;
				case 6:
					owner.exitRequested = !owner.exitRequested;
					break;
				}

				break;

			// Main list: rows 0 to 3 open states 5, 2, 11 and 12, and row 4 flips exitRequested.
			case 3:
				switch (selected) {

				case 0:
					owner.continueAvailable = false;
					owner.gameState = 5;
					break;
				case 1:
					owner.gameState = 2;
					break;
				case 2:
					owner.gameState = 11;
					break;
				case 3:
					owner.gameState = 12;
					owner.inputText = "";
					break;
				case 4:
					owner.exitRequested = !owner.exitRequested;
					break;
				}
				break;

			case 21:
				owner.gameState = 3;
				owner.returnToMenu = true;
				owner.refreshAll = true;
				break;
			case 25:
				owner.gameState = 3;
				break;
			case 11:
				owner.gameState = 3;
				break;
			case 12:
				owner.gameState = 3;
				break;
			case 20:
				owner.gameState = 1;
				break;
			case 22:
				owner.gameState = (byte) (6 + owner.gameMode);

				owner.returnToMenu = true;
				owner.refreshAll = true;
				break;

			case 5:
				// Both lineup numbers start at half the squad size, rounded down: squadSize 5
				// gives 2:2.
				owner.lineup[0] = owner.squadSize >> 1;
				owner.lineup[1] = owner.squadSize >> 1;
				// Rows 0 to 4 pair settings screens 6 to 10 with gameMode 0 to 4. onBack and the
				// state 13 list use 6 + gameMode to return to that screen.
				switch (selected) {

				case 0:
					owner.gameState = 6;
					owner.gameMode = 0;
					break;

				case 1:
					owner.gameState = 7;
					owner.gameMode = 1;
					break;

				case 2:
					owner.gameState = 8;
					owner.gameMode = 2;
					break;

				case 3:
					owner.gameState = 9;
					owner.gameMode = 3;
					break;
				case 4:
					owner.gameState = 10;
					owner.gameMode = 4;
					break;

				case 5:
					owner.gameState = 3;
					break;
				}
				break;
			case 13:
				// The last row of the option list returns to the mode's settings screen. Any other
				// row is stored in selectedOption and opens the two-image choice of state 19.
				if (selected == itemCount - 1)
					owner.gameState = (byte) (6 + owner.gameMode);
				else {
					owner.selectedOption = selected;
					owner.gameState = 19;

					owner.loadChoiceImages();
					owner.bandTileCount = owner.screenWidth / owner.bandImage.getWidth() + 1;
				}
				break;

			case 14:
				// Same as state 13, except that the last row returns to state 3 and the other rows
				// open state 4.
				if (selected == itemCount - 1)
				{

					owner.gameState = 3;
					return;
				}
				owner.selectedOption = selected;
				owner.gameState = 4;

				owner.loadChoiceImages();
				owner.bandTileCount = owner.screenWidth / owner.bandImage.getWidth() + 1;

				break;
			// States 4 and 19 share their actions. Rows 0 and 1 start a match on side 1 or 2 and
			// record homeSide, and row 2 returns to state 3; every row releases the choice images.
			case 4:

				switch (selected) {

				case 0:
					GameCanvas.menuMode = !GameCanvas.menuMode;
					owner.gameState = 1;
					owner.refreshAll = true;
					owner.homeSide = true;
					owner.leftChoiceImage = null;
					owner.rightChoiceImage = null;
					owner.startMatch(1);
					break;
				case 1:
					GameCanvas.menuMode = !GameCanvas.menuMode;
					owner.gameState = 1;
					owner.homeSide = false;
					owner.refreshAll = true;
					owner.leftChoiceImage = null;
					owner.rightChoiceImage = null;
					owner.startMatch(2);
					break;
				case 2:
					owner.leftChoiceImage = null;
					owner.rightChoiceImage = null;
					owner.gameState = 3;
					break;
				}
				break;
			case 19:
				switch (selected) {

				case 0:
					GameCanvas.menuMode = !GameCanvas.menuMode;
					owner.gameState = 1;
					owner.homeSide = true;
					owner.leftChoiceImage = null;
					owner.rightChoiceImage = null;
					owner.refreshAll = true;
					owner.startMatch(1);
					break;
				case 1:
					GameCanvas.menuMode = !GameCanvas.menuMode;
					owner.gameState = 1;
					owner.homeSide = false;
					owner.leftChoiceImage = null;
					owner.rightChoiceImage = null;
					owner.refreshAll = true;
					owner.startMatch(2);
					break;

				case 2:
					owner.leftChoiceImage = null;
					owner.rightChoiceImage = null;
					owner.gameState = 3;
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	// Draws the description panel and types its text out character by character.
	private void drawDescription(Graphics g, byte textIndex, byte state) {
		if (showPanel) {

			int panelHeight;
			int panelY;
			// State 5 descriptions start at index 7 of the wrapped texts. Its panel sits below the
			// last visible row rather than below the band.
			if (state == 5) {
				textIndex += 7;
				panelHeight = this.boxHeight;
				panelY = this.listTop + rowHeight * (visibleCount - 1) + rowHeight + (owner.arrowImage.getWidth() >> 1) + 3;

			} else {
				panelHeight = this.boxHeight;
				panelY = this.listTop + this.viewHeight + (owner.bandImage.getHeight() >> 2) + 3;
			}

			int shownRows = 0;

			g.setColor(8931840);
			// The outline and the fill both start 2 pixels above panelY, with the fill one pixel
			// inside the outline.
			g.drawRect(this.margin - 1, panelY - 2, owner.screenWidth - (this.margin << 1) + 1, panelHeight - 2);
			g.setColor(1516032);
			g.fillRect(this.margin, panelY + 1 - 2, owner.screenWidth - (this.margin << 1), panelHeight - 1 - 2);
			// shownRows is the number of finished lines shown above the typing line, at most
			// maxRows; the typing line is drawn at that row.
			if ((shownRows = this.lineIndex) > this.maxRows)
				shownRows = this.maxRows;

			if (this.lineIndex != this.wrappedLines[textIndex].length) {
				textRenderer.drawSubstring(g, this.wrappedLines[textIndex][this.lineIndex], 0,  this.charIndex, (margin << 1) - (margin >> 1), this.textY + 3
						+ shownRows * fontHeight, 0x14);

				// The cursor goes right after the typed part, measured with substringWidth over
				// the same characters.
				textRenderer.drawString(g, this.cursorText, (margin << 1) - (margin >> 1)
						+ textRenderer.substringWidth(wrappedLines[textIndex][lineIndex], 0, this.charIndex), this.textY + 3
						+ shownRows * fontHeight, 0x14);
			} else if (state == 5 && shownRows < this.lineIndex) {
				// When state 5 has finished typing a text that fills the panel, one more finished
				// line is shown, so its last line does not vanish.
				shownRows++;
			}
			// Finished lines from topIndex onward are drawn one font row apart, starting at textY
			// + 3.
			for (int line = topIndex; line < shownRows + topIndex; line++)
				textRenderer.drawString(g, wrappedLines[textIndex][line], (margin << 1) - (margin >> 1), this.textY
						+ 3 + (line - this.topIndex) * fontHeight, 0x14);

			// Reset each frame after drawing, so a blank cursor set below lasts exactly one frame.
			cursorText = "_";
			// charDelay counts frames; each time it reaches 0, one more character is typed.
			charDelay--;
			if (charDelay == 0) {
				// After the end-of-text wait, typing starts again from the first line at the top.
				if (lineIndex == wrappedLines[textIndex].length) {
					this.topIndex  = 0;
					lineIndex        = 0;
				}
				charDelay = charsPerTick;
				this.charIndex++;
				// When a line is done, typing moves to the next line after a wait of 8 ticks, or
				// 64 at the end of the text. The end-of-text case returns early, so topIndex is
				// left alone.
				if (this.charIndex == wrappedLines[textIndex][this.lineIndex].length()) {
					cursorText = "";
					this.charIndex = 0;
					this.lineIndex++;
					charDelay = charsPerTick << 3;
					if (this.lineIndex == wrappedLines[textIndex].length) {
						charDelay =  charsPerTick << 6;
						return;
					}
					if (shownRows == this.maxRows) {
						this.topIndex++;
					}

				}
			}
		}

	}

	/**
	 * Moves the selection down, or scrolls one line on the pure scroll pages (11, 12, 20, 22).
	 * Nothing happens while animating. highlightThumb has the next text page frame draw the thumb
	 * in the highlight colour.
	 */
	final void moveNext() {
		if (!animating) {
			highlightThumb = true;
			if (owner.gameState == 11 || owner.gameState == 12 || owner.gameState == 20 || owner.gameState == 22) {

				// Stops once the last line is in view: 12 lines with 8 visible allow offsets 0 to
				// 4.
				if (visibleCount + scrollOffset < itemCount)
					scrollOffset++;
			} else {

				selected++;

				if (owner.gameState == 5 || owner.gameState == 6 || owner.gameState == 7 || owner.gameState == 8 || owner.gameState == 9 || owner.gameState == 10) 
				{

					// A new row has a different description, so the typewriter restarts at its
					// first line. Stale lineIndex or charIndex values would otherwise index into
					// the wrong text.
					topIndex = 0;
					lineIndex = 0;
					charDelay = charsPerTick;
					this.charIndex = 0;
				}
				// Past the last row, the selection wraps to the first and the window jumps back to
				// the top.
				if (selected == itemCount) {
					selected = 0;
					scrollOffset = 0;
				}
				// Keeps the selection inside the window: with visibleCount 5 and scrollOffset 0,
				// moving from row 4 to row 5 sets scrollOffset to 1.
				if (selected > ((scrollOffset + visibleCount) - 1))
					scrollOffset++;
				if (owner.gameState == 13 || owner.gameState == 14) {
					// Rows past unlockedLimit cannot be selected here. The selection jumps to
					// owner.wrapIndex and the window shows the last rows.
					if (selected > owner.unlockedLimit) {
						selected = owner.wrapIndex;
						scrollOffset = itemCount - visibleCount;
					}
				}
			}
		}
	}

	/**
	 * Moves the selection up, or scrolls back one line on the pages that only scroll. It mirrors
	 * moveNext, including the typewriter reset and the unlockedLimit rule.
	 */
	final void movePrevious() {
		if (!animating) {
			highlightThumb = true;

			if (owner.gameState == 11 || owner.gameState == 12 || owner.gameState == 20 || owner.gameState == 22) {

				if (scrollOffset > 0)
					scrollOffset--;
			} else {

				selected--;
				if (owner.gameState == 5 || owner.gameState == 6 || owner.gameState == 7 || owner.gameState == 8 || owner.gameState == 9 || owner.gameState == 10) {
					topIndex  = 0;
					lineIndex        = 0;
					charDelay    = charsPerTick;
					this.charIndex = 0;
				}

				// Above the first row, the selection wraps to the last and the window shows the
				// last visibleCount rows.
				if (selected < 0) 
				{

					selected = itemCount - 1;
					scrollOffset = itemCount - visibleCount;
				}

				else 
				{
					// On the option lists, a selection above unlockedLimit (as when moving up from
					// the last row) is pulled down to unlockedLimit, and the window is placed so
					// that row is the bottom one. unlockedLimit 4 with visibleCount 3 gives
					// scrollOffset 2; the offset does not go below 0.
					if (owner.gameState == 13 || owner.gameState == 14) {
						if (selected > owner.unlockedLimit) {
							selected = owner.unlockedLimit;
							scrollOffset = selected - visibleCount + 1 > 0 ? selected - visibleCount + 1
									: 0;

						} else if (selected < scrollOffset)
							scrollOffset--;

					} else if (selected < scrollOffset)
						scrollOffset--;
				}

			}
		}
	}

	/**
	 * Draws the two choice images side by side inside a strip whose half-height is halfGap,
	 * centred a quarter of the way down the screen. During the opening halfGap grows with
	 * slideOffset; the static screen passes half of scrollAreaHeight. The selected image gets a
	 * raised frame and the highlight outline.
	 */
	private void drawChoicePanel(Graphics g, int halfGap) {
		// Centres the images on the quarter line. A 40 pixel image gives scrollAreaHeight 50 and
		// imageY = quarter - 25 + 5, which is 20 pixels (half the image) above it.
		int imageY = (owner.screenHeight >> 2) - (this.scrollAreaHeight  >> 1) + (owner.leftChoiceImage.getHeight() >> 3);
		// The image centres sit at a quarter and three quarters of the width; both positions use
		// the left image's width.
		int leftImageX = (owner.screenWidth >> 2) - (owner.leftChoiceImage.getWidth() >> 1);
		int rightImageX = owner.screenWidth - (owner.screenWidth >> 2) - (owner.leftChoiceImage.getWidth() >> 1);
		int frameX = leftImageX;
		g.setColor(1450496);

		// This method does not reset the clip, so frames and images are cut to the strip while it
		// opens. drawTiledBand restores the full-screen clip afterwards.
		g.setClip(0, (owner.halfHeight >> 1) - halfGap, owner.screenWidth,
				halfGap << 1);
		g.fillRect(0, (owner.halfHeight >> 1) - halfGap, owner.screenWidth,
				halfGap << 1);

		if (selected == 1)
			frameX = rightImageX;
		g.setColor(4478976);
		// Two filled rectangles behind the selected image form its frame: one 9 pixels wider on
		// each side and one 3 pixels wider.
		g.fillRect(frameX - 9, imageY - 4, owner.leftChoiceImage.getWidth() + 18, owner.leftChoiceImage.getHeight() + 8);
		g.setColor(5599744);
		g.fillRect(frameX - 3, imageY - 3, owner.leftChoiceImage.getWidth() + 6, owner.leftChoiceImage.getHeight() + 6);
		g.setColor(9807360);

		// The selected image's outline takes colour 15857920; the other image keeps its own
		// outline colour.
		if (selected == 1)
			g.setColor(15857920);
		g.drawRect(rightImageX - 1, imageY - 1, owner.rightChoiceImage.getWidth() + 1, owner.rightChoiceImage.getHeight() + 1);

		g.setColor(7702016);
		if (selected == 0)
			g.setColor(15857920);
		g.drawRect(leftImageX - 1, imageY - 1, owner.leftChoiceImage.getWidth() + 1, owner.leftChoiceImage.getHeight() + 1);

		g.drawImage(owner.leftChoiceImage, leftImageX, imageY, 20);
		g.drawImage(owner.rightChoiceImage, rightImageX, imageY, 20);

	}

	// Draws the tiled band edges above and below a horizontal strip centred on bandY.
	private void drawTiledBand(Graphics g, int offset, int bandY, int halfGap) {
		int tile;
		// Lower edge: a clip a quarter of the band image tall starts halfGap below bandY. Each
		// tile is placed so its bottom quarter, moved down one pixel, falls inside that clip.
		int clipY = bandY + halfGap;
		g.setClip(0, clipY, owner.screenWidth, owner.bandImage
				.getHeight() >> 2);
		int tileY = clipY - (owner.bandImage.getHeight() - (owner.bandImage
				.getHeight() >> 2));
		// bandTileCount tiles placed side by side cover the width.
		for (tile = 0; tile < owner.bandTileCount; tile++)
			g.drawImage(owner.bandImage,
					tile * owner.bandImage.getWidth(),
					tileY + 1, 0x14);

		// Upper edge: a clip of the same height ends halfGap above bandY. Tiles are raised by half
		// the image height, so the image rows from half to three quarters of its height show.
		clipY = bandY - (owner.bandImage.getHeight() >> 2) - halfGap;
		g.setClip(0, clipY, owner.screenWidth, owner.bandImage
				.getHeight() >> 2);
		tileY = clipY
				- (owner.bandImage.getHeight() >> 1);
		for (tile = 0; tile < owner.bandTileCount; tile++)
			g.drawImage(owner.bandImage, tile * owner.bandImage.getWidth(),
					tileY, 0x14);

		// Restores the full-screen clip for later drawing, including the clip left by
		// drawChoicePanel.
		g.setClip(0, 0, owner.screenWidth, owner.screenHeight);
	}

	/**
	 * Paints one frame for the given state. It also advances the opening animation, the typewriter
	 * and the deferred soft key actions (through drawDescription and drawCommandBar), so these
	 * only progress while it is called each frame.
	 */
	final void paintMenu(Graphics g, byte state) {
		g.setColor(0);
		// States 21 and 1 are drawn over what is already on screen instead of on a black clear.
		if (state != 21 && state != 1) {
			g.fillRect(0, 0, this.owner.screenWidth, this.owner.screenHeight);
		}

		if (state == 21 && this.owner.splashImage != null) {
			g.setColor(0);
			g.fillRect(0, 0, this.owner.screenWidth, this.owner.screenHeight);
			g.setColor(16777215);
			g.drawImage(this.owner.splashImage, (this.owner.screenWidth >> 1) - (this.owner.splashImage.getWidth() >> 1),
					(this.owner.screenHeight >> 1) - (this.owner.splashImage.getHeight() >> 1), 0x14);
			// The splash is drawn once and then dropped. Since state 21 is not cleared each frame,
			// the image stays visible afterwards.
			this.owner.splashImage = null;
		}

		// Every state except the text pages (11 and 12) is drawn in this branch, which returns.
		// The text pages are drawn at the end of the method.
		if (state != 11 && state != 12) {
			if (animating) {
				// Each animated frame widens the bar, or the strip, by scrollStep.
				slideOffset += scrollStep;

				// Plain lists open one row at a time: once the bar's right end would pass rightX,
				// the row counts as open and the next row starts from -scrollStep. With centerX
				// 88, rightX 143 and scrollStep 66, slideOffset goes 0 then 66, and 88 + 66 > 143
				// ends the row.
				if (state != 4 && state != 6
						&& state != 7 && state != 8
						&& state != 9 && state != 10
						&& state != 19 && centerX + slideOffset > rightX) {
					slideOffset = -scrollStep;
					++scrollCounter;
					// When every visible row is open the animation ends; on state 5 this also sets
					// owner.introTimer to 35.
					if (scrollCounter == visibleCount) {
						this.animating = !this.animating;
						if (state == 5)
							this.owner.introTimer = 35;

					}
				}

				else {

					// Centre of the row being opened, placed relative to scrollOffset like the
					// static rows.
					int barY = listTop
							+ (scrollCounter - scrollOffset) * rowHeight
							+ (rowHeight >> 1);

					// The two-image screens open their strip instead and return before any list
					// row is drawn. The animation ends once the next step would pass
					// scrollAreaHeight.
					if (state == 4 || state == 19) {
						if (scrollStep + slideOffset > this.scrollAreaHeight)
							animating = !animating;
						drawChoicePanel(g, slideOffset >> 1);
						drawTiledBand(g, 0,
								this.owner.screenHeight >> 2, slideOffset >> 1);
						return;
					}

					// The settings screens open a filled strip around midY with their row bars,
					// black out the screen above and below it, and draw the band edges at its
					// border. Here scrollAreaHeight equals viewHeight, so four 22 pixel rows with
					// step 11 are fully open on the ninth frame.
					if (state == 6 || state == 7
							|| state == 8 || state == 9
							|| state == 10) {

						if (scrollStep + slideOffset > this.scrollAreaHeight)
						{
							animating = !animating;
							this.owner.introTimer = 35;

						}
						g.setColor(1516032);
						g.fillRect(0, midY - (slideOffset >> 1),
								 owner.screenWidth, slideOffset);
						// Each row bar is clipped to the strip's current height.
						for (int i = 0; i < visibleCount; i++)
						{
							g.setClip(0, midY - (slideOffset >> 1), owner.screenWidth, slideOffset);
							g.setColor(2967296);
							g.fillRect(2, listTop + i * rowHeight + (rowHeight >> 1) - ((owner.spriteSizes[3][27] - 4) >> 1), owner.screenWidth - 4,
								owner.spriteSizes[3][27] - 4);
						}
						g.setColor(0);
						// The black fills above and below the strip cover anything drawn earlier
						// outside it.
						g.fillRect(0, 0, this.owner.screenWidth, this.midY - (slideOffset >> 1));
						g.fillRect(0, this.midY + (slideOffset >> 1), this.owner.screenWidth, this.owner.screenHeight - this.midY - (slideOffset >> 1));
						drawTiledBand(g, 0, this.midY, slideOffset >> 1);
						return;
					}

					// The row being opened: a bar reaching slideOffset to each side of centerX,
					// with a cap drawn just outside each end.
					int lineStart = centerX - slideOffset;
					g.setColor(2967296);
					g.fillRect(centerX - slideOffset - arrowWidth + 1,
							barY - ((lineHeight - 4) >> 1), ((slideOffset + arrowWidth) << 1) - 2,
							lineHeight - 4);

					g.setClip(centerX - slideOffset - arrowWidth, barY - halfLine, arrowWidth, lineHeight);
					g.drawImage(owner.buttonImage, centerX - slideOffset - arrowWidth, barY - halfLine,
							0x14);

					g.setClip(centerX + slideOffset, barY - halfLine, arrowWidth, lineHeight);
					g.drawImage(owner.buttonImage, centerX + slideOffset - arrowWidth, barY - halfLine, 0x14);

					g.setClip(0, 0, owner.screenWidth, owner.screenHeight);

					g.setColor(0);
					g.drawLine(lineStart, barY - halfLine + 4, centerX + slideOffset, barY - halfLine
							+ 4);
					g.drawLine(lineStart, barY + halfLine - 4, centerX + slideOffset, barY + halfLine
							- 4);
					g.drawLine(lineStart, barY + halfLine - 2, centerX + slideOffset, barY + halfLine
							- 2);
					g.drawLine(lineStart, barY - halfLine + 2, centerX + slideOffset, barY - halfLine
							+ 2);

					g.setColor(12302336);
					g.drawLine(lineStart, barY + halfLine - 3, centerX + slideOffset, barY + halfLine
							- 3);
					g.drawLine(lineStart, barY - halfLine + 3, centerX + slideOffset, barY - halfLine
							+ 3);

				}

				// Rows already opened are drawn full width with their labels, positioned relative
				// to scrollOffset as in the static list.
				for (int row = 0; row < scrollCounter; row++) {

					int rowY = listTop + ((row - scrollOffset) * rowHeight) + (rowHeight >> 1);
					if (state == 4 || state == 19) 
					{
						rowY = (owner.screenHeight >> 1) - (rowHeight >> 1) + (owner.screenHeight >> 2);
						drawChoicePanel(g, slideOffset >> 1);
						drawTiledBand(g, 0, this.owner.screenHeight >> 2, slideOffset >> 1);
					}
					int lineStart = leftX + arrowWidth;

					g.setColor(2967296);

					g.fillRect(centerX - ((rightX - leftX + arrowWidth) >> 1) + 5,
							rowY - ((lineHeight - 4) >> 1), (rightX - leftX + arrowWidth) - 10, lineHeight - 4);

					g.setClip(rightX, rowY - halfLine, arrowWidth, lineHeight);
					g.drawImage(owner.buttonImage, rightX - arrowWidth, rowY - halfLine, 0x14);

					g.setClip(leftX, rowY - halfLine, arrowWidth, lineHeight);
					g.drawImage(owner.buttonImage, leftX, rowY - halfLine, 0x14);

					g.setClip(0, 0, owner.screenWidth, owner.screenHeight);
					g.setColor(0);
					g.drawLine(lineStart, rowY - halfLine + 4, rightX, rowY - halfLine + 4);
					g.drawLine(lineStart, rowY + halfLine - 4, rightX, rowY + halfLine - 4);
					g.drawLine(lineStart, rowY + halfLine - 2, rightX, rowY + halfLine - 2);
					g.drawLine(lineStart, rowY - halfLine + 2, rightX, rowY - halfLine + 2);

					g.setColor(12302336);
					g.drawLine(lineStart, rowY + halfLine - 3, rightX, rowY + halfLine - 3);
					g.drawLine(lineStart, rowY - halfLine + 3, rightX, rowY - halfLine + 3);

					textRenderer.drawString(g, items[row],
							centerX - (textRenderer.stringWidth(items[row]) >> 1), rowY - (fontHeight >> 1)
									- 1, 0x14);

				}

			} else {
				// Table screens: each visible row gets a background in one of two palettes, an
				// icon and two number columns, and the player's team gets a box behind its icon.
				if (state == 20 || state == 22) 
				{

					g.setColor(0);
					g.fillRect(0, 0, owner.screenWidth, owner.screenHeight);

					g.setColor(16777215);
					thumbHeight = 6;
					// The thumb position is proportional to scrollOffset. With itemCount 10,
					// visibleCount 6 and viewHeight 90, offset 2 puts it at listTop + 2 * 84 / 4 =
					// listTop + 42.
					if (itemCount - visibleCount > 0)
						this.scrollThumbY = listTop + scrollOffset * (viewHeight - thumbHeight)
								/ (itemCount - visibleCount);
					// Half the width of one number column, which is the sprite 27 width plus 5.
					// The right column is centred halfCell in from the margin, and the left column
					// one column width further left.
					int halfCell = (owner.spriteSizes[2][27] + 4 + 1) >> 1;
					// Header sprites 30 and 27 are centred over the right and left number columns
					// at the top of the screen.
					owner.drawSprite(g, 30, owner.screenWidth
							- margin - halfCell
							- (owner.spriteSizes[2][27] >> 1) - 1, 0);
					owner.drawSprite(g, 27, owner.screenWidth
							- margin - halfCell - (owner.spriteSizes[2][27] >> 1)
							- (owner.spriteSizes[2][27] + 5) - 1, 0);
					// Rows follow the order given by tableOrder. Entry 20 of a team's tableData
					// row picks which of the two palettes is used.
					for (int i = scrollOffset; i < (visibleCount + scrollOffset); i++) 
					{
						byte iconWidth;
						byte iconHeight;
						if (owner.homeSide) 
						{
							iconWidth = owner.spriteSizes[2][19];
							iconHeight = owner.spriteSizes[3][19];
						}
						else
						{
							iconWidth = owner.spriteSizes[2][20];
							iconHeight = owner.spriteSizes[3][20];
						}
						if (owner.tableData[owner.tableOrder[i]][20] == 0)
							g.setColor(11800593);
						else
							g.setColor(4351744);

						g.fillRect(margin, listTop + ((i - scrollOffset) * rowHeight),
								owner.screenWidth - (margin << 1), rowHeight);
						if (owner.tableData[owner.tableOrder[i]][20] == 0)
							g.setColor(6160384);
						else
							g.setColor(1516032);
						g.fillRect(margin + 2,
								listTop + ((i - scrollOffset) * rowHeight)
										- (owner.spriteSizes[3][20] >> 1) + (rowHeight >> 1), owner.screenWidth - (margin << 1) - 4,
								owner.spriteSizes[3][20]);
						if (owner.tableData[owner.tableOrder[i]][20] == 0)
							g.setColor(11800593);
						else
							g.setColor(4351744);

						// These vertical lines mark the left edges of the two number columns.
						g.drawLine(owner.screenWidth - margin - (owner.spriteSizes[2][27] + 5), listTop + ((i - scrollOffset) * rowHeight) + (rowHeight >> 1)
										- (iconHeight >> 1) - 1, owner.screenWidth - margin - (owner.spriteSizes[2][27] + 5), listTop
										+ ((i - scrollOffset) * rowHeight) + (rowHeight >> 1)
										- (iconHeight >> 1) - 1 + owner.spriteSizes[3][20]);

						g.drawLine(owner.screenWidth - margin - ((owner.spriteSizes[2][27] + 5) << 1), listTop
										+ ((i - scrollOffset) * rowHeight) + (rowHeight >> 1) - (iconHeight >> 1) - 1,
										owner.screenWidth - margin - ((owner.spriteSizes[2][27] + 5) << 1), listTop
										+ ((i - scrollOffset) * rowHeight) + (rowHeight >> 1) - (iconHeight >> 1)
										- 1 + owner.spriteSizes[3][20]);
						// The player's team gets a filled, outlined box behind its icon, in the
						// palette chosen by homeSide.
						if (owner.tableOrder[i] == owner.playerTeam) 
						{
							if (owner.homeSide)
								g.setColor(11800593);
							else
								g.setColor(4351744);

							g.fillRect((margin << 1) - 1, listTop
											+ ((i - scrollOffset) * rowHeight) + (rowHeight >> 1) - (iconHeight >> 1)
											- 1, iconWidth + 1, iconHeight + 1);
							if (owner.homeSide)
								g.setColor(6160384);
							else
								g.setColor(1516032);
							g.drawRect((margin << 1) - 1,
									listTop + ((i - scrollOffset) * rowHeight) + (rowHeight >> 1) - (iconHeight >> 1)
											- 1, iconWidth + 1, iconHeight + 1);

						}
						// The icon sprite is 20 minus tableData entry 20 divided by 110: values
						// below 110 give sprite 20, and 110 to 219 give 19.
						owner.drawSprite(g, 20 - owner.tableData[owner.tableOrder[i]][20] / 110,
								margin << 1, 
								listTop + ((i - scrollOffset) * rowHeight) + (rowHeight >> 1) - (iconHeight >> 1));

						// tableValues holds two numbers per team: index 2t + 1 goes in the right
						// column and 2t in the left.
						String string = new StringBuffer().append(owner.tableValues[(owner.tableOrder[i] << 1) + 1])
								.append("").toString();

						textRenderer.drawString(g, string, owner.screenWidth - margin - (textRenderer.stringWidth(string) >> 1)
										- halfCell, 
								listTop + ((i - scrollOffset) * rowHeight) + (rowHeight >> 1) - (fontHeight >> 1),
								 0x14);
						string = new StringBuffer().append(owner.tableValues[owner.tableOrder[i] << 1])
								.append("").toString();
						textRenderer.drawString(g, string, owner.screenWidth - margin - (textRenderer.stringWidth(string) >> 1)
										- halfCell - (owner.spriteSizes[2][27] + 5), 
								listTop + ((i - scrollOffset) * rowHeight) + (rowHeight >> 1) - (fontHeight >> 1),
								 0x14);

					}
					g.setColor(12367873);

					g.drawRect(margin, listTop, owner.screenWidth - (margin << 1),
							viewHeight);

					// The thumb is drawn only when there are more rows than fit.
					if (itemCount - visibleCount > 0) {

						g.drawRect(owner.screenWidth - margin, scrollThumbY,
								margin - 1, this.thumbHeight);
						g.setColor(0);
						g.drawRect(owner.screenWidth - margin, scrollThumbY + 1,
								margin - 2, this.thumbHeight - 2);
						g.setColor(16711680);
						g.drawRect(owner.screenWidth - margin, scrollThumbY + 2,
										margin - 3, this.thumbHeight - 4);

					}
					drawCommandBar(g);

				} 
				else 
				{
					// Every renderer below indexes items, so a view built without labels draws
					// nothing more.
					if (this.items == null)
						return;
					// Settings screens 6 and 7: rows 0 to 3 show matchLength, speedLevel,
					// squadSize and the lineup pair. The loop draws the unselected rows; the
					// selected row is drawn on top afterwards, with a brighter bar and the
					// decrease and increase arrows.
					if (state == 6 || state == 7) 
					{
						// Icons sit iconOffset from the right edge: two and a half sprite 27
						// widths plus two arrow widths.
						int iconOffset = (owner.spriteSizes[2][27] << 1) + (owner.spriteSizes[2][27] >> 1)
								+ (owner.spriteSizes[2][38] << 1);
						// The band edges sit half of scrollAreaHeight above and below midY,
						// framing the list.
						drawTiledBand(g, 0,
								midY, scrollAreaHeight >> 1);
						g.setColor(1516032);
						g.fillRect(0, listTop, owner.screenWidth, viewHeight + 1); 
						for (int i = 0; i < visibleCount; i++)
						{	

							int rowY = listTop + (i * rowHeight)
									+ (rowHeight >> 1);

							if (selected != i)
							{
								g.setColor(2967296);
								g.fillRect(2, listTop + i * rowHeight + (rowHeight >> 1) - ((owner.spriteSizes[3][27] - 4) >> 1), owner.screenWidth - 4,
									owner.spriteSizes[3][27] - 4);
								g.setColor(2967296);
								g.drawRect(owner.screenWidth - iconOffset - 1, 
										rowY - (owner.spriteSizes[3][27] >> 1) - 1, 
										owner.spriteSizes[2][27] + 1, 
										owner.spriteSizes[3][27] + 1);

								// Row i uses sprite 27 + i, and sprite 40 is drawn over it on row
								// 3.
								owner.drawSprite(g, i + 27, owner.screenWidth - iconOffset,
										rowY - (owner.spriteSizes[3][27] >> 1));
								if (i == 3)
									owner.drawSprite(g, 40, owner.screenWidth - iconOffset,
											rowY - (owner.spriteSizes[3][27] >> 1));

								textRenderer.drawString(g, items[i], margin, rowY - (fontHeight >> 1), 0x14);
								switch (i)
								{
										case 0:
												textRenderer.drawString(g, new StringBuffer()
																	.append("").append(owner.matchLength)
																	.toString(), owner.screenWidth
																					- (owner.spriteSizes[2][27] >> 1)
																					- (textRenderer.stringWidth(new StringBuffer()
																							.append("").append(owner.matchLength)
																							.toString()) >> 1)
																							- owner.spriteSizes[2][38]
																							- (owner.spriteSizes[2][27] >> 2),
																							rowY - (fontHeight >> 1), 0x14);
												break;
										case 1:
												textRenderer.drawString(g, new StringBuffer().append("").append(owner.speedLevel).toString(), owner.screenWidth - (owner.spriteSizes[2][27] >> 1)
																			- (textRenderer.stringWidth(new StringBuffer().append("").append(owner.speedLevel).toString()) >> 1)
																			- owner.spriteSizes[2][38] - (owner.spriteSizes[2][27] >> 2),
																							rowY - (fontHeight >> 1), 0x14);
												break;
										case 2:
												textRenderer.drawString(g, new StringBuffer().append("").append(owner.squadSize).toString(), owner.screenWidth
																		- (owner.spriteSizes[2][27] >> 1)
																				- (textRenderer.stringWidth(new StringBuffer()
																						.append("").append(owner.squadSize)
																						.toString()) >> 1)
																						- owner.spriteSizes[2][38]
																						- (owner.spriteSizes[2][27] >> 2),
																								rowY - (fontHeight >> 1), 0x14);
												break;
										case 3:
												// The lineup text moves one pixel right when both
												// numbers are equal.
												textRenderer.drawString(g, new StringBuffer().append(owner.lineup[0]).append(":").append(owner.lineup[1]).toString(), owner.screenWidth
																+ (owner.lineup[1] == owner.lineup[0] ? 1 : 0)
																		- (owner.spriteSizes[2][27] >> 1)
																		- (owner.spriteSizes[2][27] >> 2)
																		- (textRenderer.stringWidth(new StringBuffer()
																							.append(owner.lineup[0]).append(":")
																							.append(owner.lineup[1])
																							.toString()) >> 1) - owner.spriteSizes[2][38],
																								rowY - (fontHeight >> 1), 0x14);
												break;
											}

							}
						}

						// Selected row: a brighter fill, a one pixel outline around it and an
						// outlined icon box, all drawn over the rows from the loop.
						g.setColor(4286208);
						g.fillRect(2, listTop + selected * rowHeight + (rowHeight >> 1) - ((owner.spriteSizes[3][27] - 4) >> 1), owner.screenWidth - 4,
								owner.spriteSizes[3][27] - 4);
						g.setColor(12171264);
						g.drawRect(1, listTop + selected * rowHeight + (rowHeight >> 1) - ((owner.spriteSizes[3][27] - 4) >> 1) - 1, owner.screenWidth - 3,
								owner.spriteSizes[3][27] - 3);
						g.drawRect(owner.screenWidth - iconOffset - 1, 
								listTop + selected * rowHeight + (rowHeight >> 1)
								- (owner.spriteSizes[3][27] >> 1) - 1, 
								owner.spriteSizes[2][27] + 1, 
								owner.spriteSizes[3][27] + 1);

						owner.drawSprite(g, selected == 3 ? 40 : 27 + selected, owner.screenWidth - iconOffset,
								listTop + selected * rowHeight + (rowHeight >> 1) - (owner.spriteSizes[3][27] >> 1));

						// focusState 2 and 1 swap the decrease and increase arrows to their other
						// sprites. drawCommandBar resets focusState to 0 at the end of the frame.
						int decreaseSprite = 38;
						if (focusState == 2)
							decreaseSprite = 37;
						owner.drawSprite(g, decreaseSprite, owner.screenWidth - iconOffset
										- owner.spriteSizes[2][38]
										- (owner.spriteSizes[2][38] >> 1),
										listTop
										+ selected * rowHeight
										+ (rowHeight >> 1)
										- (owner.spriteSizes[3][38] >> 1));

						int increaseSprite = 36;
						if (focusState == 1)
							increaseSprite = 39;
						owner.drawSprite(g, increaseSprite,
								owner.screenWidth
										- owner.spriteSizes[2][27]
										+ (owner.spriteSizes[2][38] >> 1)
										- (owner.spriteSizes[2][27] >> 1)
										- (owner.spriteSizes[2][38] << 1),
								listTop
										+ selected * rowHeight
										+ (rowHeight >> 1)
										- (owner.spriteSizes[3][36] >> 1));

						textRenderer.drawString(g, items[selected], margin, listTop + (selected * rowHeight)
								+ (rowHeight >> 1) - (fontHeight >> 1), 0x14);
						switch (selected) {

						case 0:
							textRenderer.drawString(g,
									new StringBuffer().append("").append(owner.matchLength).toString(),
									owner.screenWidth - (owner.spriteSizes[2][27] >> 1)
											- (owner.spriteSizes[2][27] >> 2)
											- (textRenderer.stringWidth(new StringBuffer().append("")
													.append(owner.matchLength).toString()) >> 1) - owner.spriteSizes[2][38],
													listTop + (selected * rowHeight)
													+ (rowHeight >> 1) - (fontHeight >> 1),
													 0x14);
							break;
						case 1:
							textRenderer.drawString(g,
									new StringBuffer().append("").append(owner.speedLevel).toString(),
									owner.screenWidth - (owner.spriteSizes[2][27] >> 1)
											- (owner.spriteSizes[2][27] >> 2)
											- (textRenderer.stringWidth(new StringBuffer().append("")
													.append(owner.speedLevel).toString()) >> 1) - owner.spriteSizes[2][38],
													listTop + (selected * rowHeight)
													+ (rowHeight >> 1) - (fontHeight >> 1),
													 0x14);

							break;
						case 2:

							textRenderer.drawString(g,
									new StringBuffer().append("").append(owner.squadSize).toString(),
									owner.screenWidth - (owner.spriteSizes[2][27] >> 1)
											- (owner.spriteSizes[2][27] >> 2)
											- (textRenderer.stringWidth(new StringBuffer().append("")
													.append(owner.squadSize).toString()) >> 1) - owner.spriteSizes[2][38],
													listTop + (selected * rowHeight)
													+ (rowHeight >> 1) - (fontHeight >> 1),
													 0x14);
							break;
						case 3:

							textRenderer.drawString(g, new StringBuffer().append(owner.lineup[0])
									.append(":").append(owner.lineup[1]).toString(),
									owner.screenWidth
											+ (owner.lineup[1] == owner.lineup[0] ? 1 : 0)
											- (owner.spriteSizes[2][27] >> 2)
											- (owner.spriteSizes[2][27] >> 1)
											- (textRenderer.stringWidth(new StringBuffer()
													.append(owner.lineup[0]).append(":")
													.append(owner.lineup[1]).toString()) >> 1) - owner.spriteSizes[2][38],
													listTop + (selected * rowHeight)
													+ (rowHeight >> 1) - (fontHeight >> 1),
													 0x14);
							break;
						}
						// On states 6 and 7 the selected row is also the description index, so
						// rows 0 to 3 read texts 0 to 3.
						drawDescription(g, (byte) selected, state);
						drawCommandBar(g);
						// The title bar is drawn last so it lies on top. It is skipped when the
						// panel was hidden to make room for the list.
						if (showPanel) 
						{
							String s = this.items[this.itemCount];
							drawTitleBar(g, s);
						}
						return;
					}
					// State 8 repeats the same layout, with goalLimit on row 0 and sprite 30 for
					// that row.
					if (state == 8) 
					{
						int iconOffset = (owner.spriteSizes[2][27] << 1) + (owner.spriteSizes[2][27] >> 1)
								+ (owner.spriteSizes[2][38] << 1);
						drawTiledBand(g, 0,
								midY, scrollAreaHeight >> 1);
						g.setColor(1516032);
						g.fillRect(0, listTop, owner.screenWidth, viewHeight); 
						for (int i = 0; i < visibleCount; i++)
						{	

							int rowY = listTop + (i * rowHeight)
									+ (rowHeight >> 1);

							if (selected != i)
							{
								g.setColor(2967296);
								g.fillRect(2, listTop + i * rowHeight + (rowHeight >> 1) - ((owner.spriteSizes[3][27] - 4) >> 1), owner.screenWidth - 4,
									owner.spriteSizes[3][27] - 4);
								g.setColor(2967296);
								g.drawRect(owner.screenWidth - iconOffset - 1, 
										rowY - (owner.spriteSizes[3][27] >> 1) - 1, 
										owner.spriteSizes[2][27] + 1, 
										owner.spriteSizes[3][27] + 1);

								owner.drawSprite(g, i == 0 ? 30 : i + 27, owner.screenWidth - iconOffset,
										rowY - (owner.spriteSizes[3][27] >> 1));
								if (i == 3)
									owner.drawSprite(g, 40, owner.screenWidth - iconOffset,
											rowY - (owner.spriteSizes[3][27] >> 1));

								textRenderer.drawString(g, items[i], margin, listTop + (i * rowHeight) + (rowHeight >> 1)
										- (fontHeight >> 1), 0x14);
								switch (i)
								{
										case 0:
												textRenderer.drawString(g, new StringBuffer()
																	.append("").append(owner.goalLimit)
																	.toString(), owner.screenWidth
																					- (owner.spriteSizes[2][27] >> 1)
																					- (owner.spriteSizes[2][27] >> 2)
																					- (textRenderer.stringWidth(new StringBuffer()
																							.append("").append(owner.goalLimit)
																							.toString()) >> 1)
																							- owner.spriteSizes[2][38],
																							listTop
																							+ (rowHeight >> 1) - (fontHeight >> 1)
																							+ (i * rowHeight), 0x14);
												break;
										case 1:
												textRenderer.drawString(g, new StringBuffer().append("").append(owner.speedLevel).toString(), owner.screenWidth - (owner.spriteSizes[2][27] >> 1)
																							- (owner.spriteSizes[2][27] >> 2)
																			- (textRenderer.stringWidth(new StringBuffer().append("").append(owner.speedLevel).toString()) >> 1)
																			- owner.spriteSizes[2][38], listTop
																							+ (rowHeight >> 1) - (fontHeight >> 1)
																							+ (i * rowHeight), 0x14);
												break;
										case 2:
												textRenderer.drawString(g, new StringBuffer().append("").append(owner.squadSize).toString(), owner.screenWidth
																		- (owner.spriteSizes[2][27] >> 1)
																		- (owner.spriteSizes[2][27] >> 2)
																				- (textRenderer.stringWidth(new StringBuffer()
																						.append("").append(owner.squadSize)
																						.toString()) >> 1)
																						- owner.spriteSizes[2][38], listTop
																								+ (rowHeight >> 1) - (fontHeight >> 1)
																								+ (i * rowHeight), 0x14);
												break;
										case 3:
												textRenderer.drawString(g, new StringBuffer().append(owner.lineup[0])
																.append(":")
																.append(owner.lineup[1])
																		.toString(), owner.screenWidth
																						+ (owner.lineup[1] == owner.lineup[0] ? 1 : 0)
																		- (owner.spriteSizes[2][27] >> 2)
																		- (owner.spriteSizes[2][27] >> 1)
																		- (textRenderer.stringWidth(new StringBuffer()
																							.append(owner.lineup[0]).append(":")
																							.append(owner.lineup[1])
																							.toString()) >> 1) - owner.spriteSizes[2][38], listTop + (rowHeight >> 1) - (fontHeight >> 1)
																							+ (i * rowHeight), 0x14);
												break;
											}

							}
						}

						g.setColor(4286208);
						g.fillRect(2, listTop + selected * rowHeight + (rowHeight >> 1) - ((owner.spriteSizes[3][27] - 4) >> 1), owner.screenWidth - 4,
								owner.spriteSizes[3][27] - 4);
						g.setColor(12171264);
						g.drawRect(1, listTop + selected * rowHeight + (rowHeight >> 1) - ((owner.spriteSizes[3][27] - 4) >> 1) - 1, owner.screenWidth - 3,
								owner.spriteSizes[3][27] - 3);
						g.drawRect(owner.screenWidth - iconOffset - 1, 
								listTop + selected * rowHeight + (rowHeight >> 1)
								- (owner.spriteSizes[3][27] >> 1) - 1, 
								owner.spriteSizes[2][27] + 1, 
								owner.spriteSizes[3][27] + 1);

						owner.drawSprite(g, selected == 0 ? 30 : 27 + selected, owner.screenWidth - iconOffset,
								listTop + selected * rowHeight + (rowHeight >> 1) - (owner.spriteSizes[3][27] >> 1));
						if (selected == 3)
							owner.drawSprite(g, 40, owner.screenWidth - iconOffset,
									listTop + selected * rowHeight + (rowHeight >> 1) - (owner.spriteSizes[3][27] >> 1));

						int decreaseSprite = 38;
						if (focusState == 2)
							decreaseSprite = 37;
						owner.drawSprite(g, decreaseSprite, owner.screenWidth - iconOffset
										- owner.spriteSizes[2][38]
										- (owner.spriteSizes[2][38] >> 1),
										listTop
										+ selected * rowHeight
										+ (rowHeight >> 1)
										- (owner.spriteSizes[3][38] >> 1));

						int increaseSprite = 36;
						if (focusState == 1)
							increaseSprite = 39;
						owner.drawSprite(g, increaseSprite,
								owner.screenWidth
										- owner.spriteSizes[2][27]
										+ (owner.spriteSizes[2][38] >> 1)
										- (owner.spriteSizes[2][27] >> 1)
										- (owner.spriteSizes[2][38] << 1),
								listTop
										+ selected * rowHeight
										+ (rowHeight >> 1)
										- (owner.spriteSizes[3][36] >> 1));

						textRenderer.drawString(g, items[selected], margin, listTop + (selected * rowHeight)
								+ (rowHeight >> 1) - (fontHeight >> 1), 0x14);
						switch (selected) {

						case 0:
							textRenderer.drawString(g,
									new StringBuffer().append("").append(owner.goalLimit).toString(),
									owner.screenWidth - (owner.spriteSizes[2][27] >> 2)
											- (owner.spriteSizes[2][27] >> 1)
											- (textRenderer.stringWidth(new StringBuffer().append("")
													.append(owner.goalLimit).toString()) >> 1) - owner.spriteSizes[2][38],
													listTop + (selected * rowHeight)
													+ (rowHeight >> 1) - (fontHeight >> 1),
													 0x14);
							break;
						case 1:
							textRenderer.drawString(g,
									new StringBuffer().append("").append(owner.speedLevel).toString(),
									owner.screenWidth - (owner.spriteSizes[2][27] >> 2)
											- (owner.spriteSizes[2][27] >> 1)
											- (textRenderer.stringWidth(new StringBuffer().append("")
													.append(owner.speedLevel).toString()) >> 1) - owner.spriteSizes[2][38],
													listTop + (selected * rowHeight)
													+ (rowHeight >> 1) - (fontHeight >> 1),
													 0x14);

							break;
						case 2:

							textRenderer.drawString(g,
									new StringBuffer().append("").append(owner.squadSize).toString(),
									owner.screenWidth - (owner.spriteSizes[2][27] >> 2)
											- (owner.spriteSizes[2][27] >> 1)
											- (textRenderer.stringWidth(new StringBuffer().append("")
													.append(owner.squadSize).toString()) >> 1) - owner.spriteSizes[2][38],
													listTop + (selected * rowHeight)
													+ (rowHeight >> 1) - (fontHeight >> 1),
													 0x14);
							break;
						case 3:

							textRenderer.drawString(g, new StringBuffer().append(owner.lineup[0])
									.append(":").append(owner.lineup[1]).toString(),
									owner.screenWidth
											+ (owner.lineup[1] == owner.lineup[0] ? 1 : 0)
											- (owner.spriteSizes[2][27] >> 2)
											- (owner.spriteSizes[2][27] >> 1)
											- (textRenderer.stringWidth(new StringBuffer()
													.append(owner.lineup[0]).append(":")
													.append(owner.lineup[1]).toString()) >> 1) - owner.spriteSizes[2][38],
													listTop + (selected * rowHeight)
													+ (rowHeight >> 1) - (fontHeight >> 1),
													 0x14);
							break;
						}
						// Row 0 of state 8 reads description 5; rows 1 to 3 share texts 1 to 3
						// with the other settings screens.
						drawDescription(g, (byte) (selected == 0 ? 5 : selected), state);
						drawCommandBar(g);
						if (showPanel) 
						{
							String s = this.items[this.itemCount];
							drawTitleBar(g, s);
						}
						return;
					}
					// State 9: roundLimit on row 0, drawn with sprite 31.
					if (state == 9) 
					{
						int iconOffset = (owner.spriteSizes[2][27] << 1) + (owner.spriteSizes[2][27] >> 1)
								+ (owner.spriteSizes[2][38] << 1);
						drawTiledBand(g, 0,
								midY, scrollAreaHeight >> 1);
						g.setColor(1516032);
						g.fillRect(0, listTop, owner.screenWidth, viewHeight); 
						for (int i = 0; i < visibleCount; i++)
						{	

							int rowY = listTop + (i * rowHeight)
									+ (rowHeight >> 1);

							if (selected != i)
							{
								g.setColor(2967296);
								g.fillRect(2, listTop + i * rowHeight + (rowHeight >> 1) - ((owner.spriteSizes[3][27] - 4) >> 1), owner.screenWidth - 4,
									owner.spriteSizes[3][27] - 4);
								g.setColor(2967296);
								g.drawRect(owner.screenWidth - iconOffset - 1, 
										rowY - (owner.spriteSizes[3][27] >> 1) - 1, 
										owner.spriteSizes[2][27] + 1, 
										owner.spriteSizes[3][27] + 1);

								owner.drawSprite(g, i == 0 ? 31 : i + 27, owner.screenWidth - iconOffset,
										rowY - (owner.spriteSizes[3][27] >> 1));
								if (i == 3)
									owner.drawSprite(g, 40, owner.screenWidth - iconOffset,
											rowY - (owner.spriteSizes[3][27] >> 1));

								textRenderer.drawString(g, items[i], margin, listTop + (i * rowHeight) + (rowHeight >> 1)
										- (fontHeight >> 1), 0x14);
								switch (i)
								{
										case 0:
												textRenderer.drawString(g, new StringBuffer()
																	.append("").append(owner.roundLimit)
																	.toString(), owner.screenWidth
																					- (owner.spriteSizes[2][27] >> 2)
																					- (owner.spriteSizes[2][27] >> 1)
																					- (textRenderer.stringWidth(new StringBuffer()
																							.append("").append(owner.roundLimit)
																							.toString()) >> 1)
																							- owner.spriteSizes[2][38],
																							listTop
																							+ (rowHeight >> 1) - (fontHeight >> 1)
																							+ (i * rowHeight), 0x14);
												break;
										case 1:
												textRenderer.drawString(g, new StringBuffer().append("").append(owner.speedLevel).toString(), owner.screenWidth - (owner.spriteSizes[2][27] >> 2)
																							- (owner.spriteSizes[2][27] >> 1)
																			- (textRenderer.stringWidth(new StringBuffer().append("").append(owner.speedLevel).toString()) >> 1)
																			- owner.spriteSizes[2][38], listTop
																							+ (rowHeight >> 1) - (fontHeight >> 1)
																							+ (i * rowHeight), 0x14);
												break;
										case 2:
												textRenderer.drawString(g, new StringBuffer().append("").append(owner.squadSize).toString(), owner.screenWidth
																		- (owner.spriteSizes[2][27] >> 2)
																		- (owner.spriteSizes[2][27] >> 1)
																				- (textRenderer.stringWidth(new StringBuffer()
																						.append("").append(owner.squadSize)
																						.toString()) >> 1)
																						- owner.spriteSizes[2][38], listTop
																								+ (rowHeight >> 1) - (fontHeight >> 1)
																								+ (i * rowHeight), 0x14);
												break;
										case 3:
												textRenderer.drawString(g, new StringBuffer().append(owner.lineup[0])
																.append(":")
																.append(owner.lineup[1])
																		.toString(), owner.screenWidth
																						+ (owner.lineup[1] == owner.lineup[0] ? 1 : 0)
																		- (owner.spriteSizes[2][27] >> 2)
																		- (owner.spriteSizes[2][27] >> 1)
																		- (textRenderer.stringWidth(new StringBuffer()
																							.append(owner.lineup[0]).append(":")
																							.append(owner.lineup[1])
																							.toString()) >> 1) - owner.spriteSizes[2][38], listTop + (rowHeight >> 1) - (fontHeight >> 1)
																							+ (i * rowHeight), 0x14);
												break;
											}

							}
						}

						g.setColor(4286208);
						g.fillRect(2, listTop + selected * rowHeight + (rowHeight >> 1) - ((owner.spriteSizes[3][27] - 4) >> 1), owner.screenWidth - 4,
								owner.spriteSizes[3][27] - 4);
						g.setColor(12171264);
						g.drawRect(1, listTop + selected * rowHeight + (rowHeight >> 1) - ((owner.spriteSizes[3][27] - 4) >> 1) - 1, owner.screenWidth - 3,
								owner.spriteSizes[3][27] - 3);
						g.drawRect(owner.screenWidth - iconOffset - 1, 
								listTop + selected * rowHeight + (rowHeight >> 1)
								- (owner.spriteSizes[3][27] >> 1) - 1, 
								owner.spriteSizes[2][27] + 1, 
								owner.spriteSizes[3][27] + 1);

						owner.drawSprite(g, selected == 0 ? 31 : 27 + selected, owner.screenWidth - iconOffset,
								listTop + selected * rowHeight + (rowHeight >> 1) - (owner.spriteSizes[3][27] >> 1));
						if (selected == 3)
							owner.drawSprite(g, 40, owner.screenWidth - iconOffset,
									listTop + selected * rowHeight + (rowHeight >> 1) - (owner.spriteSizes[3][27] >> 1));

						int decreaseSprite = 38;
						if (focusState == 2)
							decreaseSprite = 37;
						owner.drawSprite(g, decreaseSprite, owner.screenWidth - iconOffset
										- owner.spriteSizes[2][38]
										- (owner.spriteSizes[2][38] >> 1),
										listTop
										+ selected * rowHeight
										+ (rowHeight >> 1)
										- (owner.spriteSizes[3][38] >> 1));

						int increaseSprite = 36;
						if (focusState == 1)
							increaseSprite = 39;
						owner.drawSprite(g, increaseSprite,
								owner.screenWidth
										- owner.spriteSizes[2][27]
										+ (owner.spriteSizes[2][38] >> 1)
										- (owner.spriteSizes[2][27] >> 1)
										- (owner.spriteSizes[2][38] << 1),
								listTop
										+ selected * rowHeight
										+ (rowHeight >> 1)
										- (owner.spriteSizes[3][36] >> 1));

						textRenderer.drawString(g, items[selected], margin, listTop + (selected * rowHeight)
								+ (rowHeight >> 1) - (fontHeight >> 1), 0x14);
						switch (selected) {

						case 0:
							textRenderer.drawString(g,
									new StringBuffer().append("").append(owner.roundLimit).toString(),
									owner.screenWidth - (owner.spriteSizes[2][27] >> 2)
											- (owner.spriteSizes[2][27] >> 1)
											- (textRenderer.stringWidth(new StringBuffer().append("")
													.append(owner.roundLimit).toString()) >> 1) - owner.spriteSizes[2][38],
													listTop + (selected * rowHeight)
													+ (rowHeight >> 1) - (fontHeight >> 1),
													 0x14);
							break;
						case 1:
							textRenderer.drawString(g,
									new StringBuffer().append("").append(owner.speedLevel).toString(),
									owner.screenWidth - (owner.spriteSizes[2][27] >> 2)
											- (owner.spriteSizes[2][27] >> 1)
											- (textRenderer.stringWidth(new StringBuffer().append("")
													.append(owner.speedLevel).toString()) >> 1) - owner.spriteSizes[2][38],
													listTop + (selected * rowHeight)
													+ (rowHeight >> 1) - (fontHeight >> 1),
													 0x14);

							break;
						case 2:

							textRenderer.drawString(g,
									new StringBuffer().append("").append(owner.squadSize).toString(),
									owner.screenWidth - (owner.spriteSizes[2][27] >> 2)
											- (owner.spriteSizes[2][27] >> 1)
											- (textRenderer.stringWidth(new StringBuffer().append("")
													.append(owner.squadSize).toString()) >> 1) - owner.spriteSizes[2][38],
													listTop + (selected * rowHeight)
													+ (rowHeight >> 1) - (fontHeight >> 1),
													 0x14);
							break;
						case 3:

							textRenderer.drawString(g, new StringBuffer().append(owner.lineup[0])
									.append(":").append(owner.lineup[1]).toString(),
									owner.screenWidth
											+ (owner.lineup[1] == owner.lineup[0] ? 1 : 0)
											- (owner.spriteSizes[2][27] >> 2)
											- (owner.spriteSizes[2][27] >> 1)
											- (textRenderer.stringWidth(new StringBuffer()
													.append(owner.lineup[0]).append(":")
													.append(owner.lineup[1]).toString()) >> 1) - owner.spriteSizes[2][38],
													listTop + (selected * rowHeight)
													+ (rowHeight >> 1) - (fontHeight >> 1),
													 0x14);
							break;
						}
						// Row 0 of state 9 reads description 4.
						drawDescription(g, (byte) (selected == 0 ? 4 : selected), state);
						drawCommandBar(g);
						if (showPanel) {
							String s = this.items[this.itemCount];
							drawTitleBar(g, s);
						}
						return;
					}
					// State 10: timeLimit on row 0.
					if (state == 10) 
					{
						int iconOffset = (owner.spriteSizes[2][27] << 1) + (owner.spriteSizes[2][27] >> 1)
								+ (owner.spriteSizes[2][38] << 1);
						drawTiledBand(g, 0,
								midY, scrollAreaHeight >> 1);
						g.setColor(1516032);
						g.fillRect(0, listTop, owner.screenWidth, viewHeight); 
						for (int i = 0; i < visibleCount; i++)
						{	

							int rowY = listTop + (i * rowHeight)
									+ (rowHeight >> 1);

							if (selected != i)
							{
								g.setColor(2967296);
								g.fillRect(2, listTop + i * rowHeight + (rowHeight >> 1) - ((owner.spriteSizes[3][27] - 4) >> 1), owner.screenWidth - 4,
									owner.spriteSizes[3][27] - 4);
								g.setColor(2967296);
								g.drawRect(owner.screenWidth - iconOffset - 1, 
										rowY - (owner.spriteSizes[3][27] >> 1) - 1, 
										owner.spriteSizes[2][27] + 1, 
										owner.spriteSizes[3][27] + 1);

								// On this screen row 3 shows sprite 40 alone, with no sprite 30
								// beneath it.
								owner.drawSprite(g, i == 3 ? 40 : i + 27, owner.screenWidth - iconOffset,
										rowY - (owner.spriteSizes[3][27] >> 1));

								textRenderer.drawString(g, items[i], margin, listTop + (i * rowHeight) + (rowHeight >> 1)
										- (fontHeight >> 1), 0x14);
								switch (i)
								{

									case 0:
											textRenderer.drawString(g, new StringBuffer().append("").append(owner.timeLimit).toString(), owner.screenWidth
																- (owner.spriteSizes[2][27] >> 2)
																- (owner.spriteSizes[2][27] >> 1)
																- (textRenderer.stringWidth(new StringBuffer().append("").append(owner.timeLimit).toString()) >> 1) - owner.spriteSizes[2][38], listTop
																						+ (rowHeight >> 1) - (fontHeight >> 1)
																						+ (i * rowHeight), 0x14);
											break;
									case 1:
											textRenderer.drawString(g, new StringBuffer().append("").append(owner.speedLevel).toString(), owner.screenWidth - (owner.spriteSizes[2][27] >> 2)
																		- (owner.spriteSizes[2][27] >> 1)
																		- (textRenderer.stringWidth(new StringBuffer().append("").append(owner.speedLevel).toString()) >> 1) - owner.spriteSizes[2][38], listTop
																						+ (rowHeight >> 1) - (fontHeight >> 1)
																		+ (i * rowHeight), 0x14);
											break;
									case 2:
											textRenderer.drawString(g, new StringBuffer().append("").append(owner.squadSize).toString(), owner.screenWidth
																		- (owner.spriteSizes[2][27] >> 2)
																		- (owner.spriteSizes[2][27] >> 1)
																		- (textRenderer.stringWidth(new StringBuffer()
																				.append("").append(owner.squadSize).toString()) >> 1) - owner.spriteSizes[2][38], listTop
																								+ (rowHeight >> 1) - (fontHeight >> 1)
																								+ (i * rowHeight), 0x14);
												break;
									case 3:
											textRenderer.drawString(g, new StringBuffer().append(owner.lineup[0]).append(":").append(owner.lineup[1]).toString(), owner.screenWidth
																+ (owner.lineup[1] == owner.lineup[0] ? 1 : 0)
																- (owner.spriteSizes[2][27] >> 2)
																- (owner.spriteSizes[2][27] >> 1)
																- (textRenderer.stringWidth(new StringBuffer().append(owner.lineup[0]).append(":").append(owner.lineup[1]).toString()) >> 1) - owner.spriteSizes[2][38], listTop + (rowHeight >> 1) - (fontHeight >> 1)
																							+ (i * rowHeight), 0x14);
												break;
								 }	
							}
						}

						g.setColor(4286208);
						g.fillRect(2, listTop + selected * rowHeight + (rowHeight >> 1) - ((owner.spriteSizes[3][27] - 4) >> 1), owner.screenWidth - 4,
								owner.spriteSizes[3][27] - 4);
						g.setColor(12171264);
						g.drawRect(1, listTop + selected * rowHeight + (rowHeight >> 1) - ((owner.spriteSizes[3][27] - 4) >> 1) - 1, owner.screenWidth - 3,
								owner.spriteSizes[3][27] - 3);
						g.drawRect(owner.screenWidth - iconOffset - 1, 
								listTop + selected * rowHeight + (rowHeight >> 1)
								- (owner.spriteSizes[3][27] >> 1) - 1, 
								owner.spriteSizes[2][27] + 1, 
								owner.spriteSizes[3][27] + 1);

						owner.drawSprite(g, selected == 3 ? 40 : 27 + selected, owner.screenWidth - iconOffset,
								listTop + selected * rowHeight + (rowHeight >> 1) - (owner.spriteSizes[3][27] >> 1));

						int decreaseSprite = 38;
						if (focusState == 2)
							decreaseSprite = 37;
						owner.drawSprite(g, decreaseSprite, owner.screenWidth - iconOffset
										- owner.spriteSizes[2][38]
										- (owner.spriteSizes[2][38] >> 1),
										listTop
										+ selected * rowHeight
										+ (rowHeight >> 1)
										- (owner.spriteSizes[3][38] >> 1));

						int increaseSprite = 36;
						if (focusState == 1)
							increaseSprite = 39;
						owner.drawSprite(g, increaseSprite,
								owner.screenWidth
										- owner.spriteSizes[2][27]
										+ (owner.spriteSizes[2][38] >> 1)
										- (owner.spriteSizes[2][38] << 1)
										- (owner.spriteSizes[2][27] >> 1),
								listTop
										+ selected * rowHeight
										+ (rowHeight >> 1)
										- (owner.spriteSizes[3][36] >> 1));

						textRenderer.drawString(g, items[selected], margin, listTop + (selected * rowHeight)
								+ (rowHeight >> 1) - (fontHeight >> 1), 0x14);
						switch (selected) {

							case 0:
											textRenderer.drawString(g, new StringBuffer().append("").append(owner.timeLimit).toString(), owner.screenWidth
																		- (owner.spriteSizes[2][27] >> 2)
																		- (owner.spriteSizes[2][27] >> 1)
																		- (textRenderer.stringWidth(new StringBuffer().append("").append(owner.timeLimit).toString()) >> 1) - owner.spriteSizes[2][38], listTop
																								+ (rowHeight >> 1) - (fontHeight >> 1)
																								+ (selected * rowHeight), 0x14);

												break;
							case 1:
												textRenderer.drawString(g, new StringBuffer().append("").append(owner.speedLevel).toString(), owner.screenWidth - (owner.spriteSizes[2][27] >> 2)
																- (owner.spriteSizes[2][27] >> 1)
																- (textRenderer.stringWidth(new StringBuffer().append("").append(owner.speedLevel).toString()) >> 1) - owner.spriteSizes[2][38], listTop
																								+ (rowHeight >> 1) - (fontHeight >> 1)
																						+ (selected * rowHeight), 0x14);
												break;
							case 2:
												textRenderer.drawString(g, new StringBuffer().append("").append(owner.squadSize).toString(), owner.screenWidth
																		- (owner.spriteSizes[2][27] >> 2)
																		- (owner.spriteSizes[2][27] >> 1)
																		- (textRenderer.stringWidth(new StringBuffer()
																				.append("").append(owner.squadSize).toString()) >> 1) - owner.spriteSizes[2][38], listTop
																								+ (rowHeight >> 1) - (fontHeight >> 1)
																								+ (selected * rowHeight), 0x14);
												break;
							case 3:
												textRenderer.drawString(g, new StringBuffer().append(owner.lineup[0]).append(":").append(owner.lineup[1]).toString(), owner.screenWidth
																+ (owner.lineup[1] == owner.lineup[0] ? 1 : 0)
																- (owner.spriteSizes[2][27] >> 2)
																- (owner.spriteSizes[2][27] >> 1)
																- (textRenderer.stringWidth(new StringBuffer().append(owner.lineup[0]).append(":").append(owner.lineup[1]).toString()) >> 1) - owner.spriteSizes[2][38], listTop + (rowHeight >> 1) - (fontHeight >> 1)
																							+ (selected * rowHeight), 0x14);
												break;
						}
						// Row 0 of state 10 reads description 6.
						drawDescription(g, (byte) (selected == 0 ? 6 : selected), state);
						drawCommandBar(g);
						if (showPanel) {
							String s = this.items[this.itemCount];
							drawTitleBar(g, s);
						}
						return;
					}

					// Static two-image screen: one bar in the lower part of the screen shows only
					// the selected label, above the fully open strip. Its fill colour depends on
					// whether row 0 is selected.
					if (state == 4 || state == 19) 
					{

						// The bar is centred at three quarters of the screen height minus half a
						// row: 208 and rowHeight 18 give 104 - 9 + 52 = 147.
						int barY = (owner.screenHeight  >> 1) - (rowHeight >> 1) + (owner.screenHeight >> 2);
						int lineStart = leftX + arrowWidth;
						int textShift = 0;
						int barShift = 0;

						if (selected == 0)
							g.setColor(16711680);
						else
							g.setColor(255);

						g.fillRect(centerX - ((rightX - leftX + arrowWidth) >> 1) + 5,
								barY - ((lineHeight - 4) >> 1), (rightX - leftX + arrowWidth) - 10, lineHeight - 4);
						g.setClip(rightX + barShift, barY - halfLine, arrowWidth, lineHeight);
						g.drawImage(owner.buttonImage, rightX + barShift - arrowWidth, barY - halfLine, Graphics.TOP
								| Graphics.LEFT);

						g.setClip(leftX - barShift, barY - halfLine, arrowWidth, lineHeight);
						g.drawImage(owner.buttonImage, leftX - barShift, barY - halfLine, Graphics.TOP
								| Graphics.LEFT);

						g.setClip(0, 0, owner.screenWidth, owner.screenHeight);

						textRenderer.drawString(g, items[selected], centerX
								- (textRenderer.stringWidth(items[selected]) >> 1), barY - (fontHeight >> 1) - 1 + textShift,
								0x14);

						g.setColor(0);
						g.drawLine(lineStart - barShift, barY - halfLine + 4, rightX + (barShift << 1), barY
								- halfLine + 4);
						g.drawLine(lineStart - barShift, barY + halfLine - 4, rightX + (barShift << 1), barY
								+ halfLine - 4);
						g.drawLine(lineStart - barShift, barY + halfLine - 2, rightX + (barShift << 1), barY
								+ halfLine - 2);
						g.drawLine(lineStart - barShift, barY - halfLine + 2, rightX + (barShift << 1), barY
								- halfLine + 2);

						g.setColor(12302336);

							g.drawLine(lineStart - barShift,
									barY + halfLine - 3, rightX + (barShift << 1), barY + halfLine - 3);
							g.drawLine(lineStart - barShift,
									barY - halfLine + 3, rightX + (barShift << 1), barY - halfLine + 3);

						drawChoicePanel(g, scrollAreaHeight >> 1);
						drawTiledBand(g, 0, this.owner.screenHeight >> 2, scrollAreaHeight >> 1);
						drawCommandBar(g);
						return;
					}
					// On state 0 the extra label after the rows is drawn as a title, an eighth of
					// the way down the screen.
					if (state == 0) {

						int titleY = owner.screenHeight >> 3;
						textRenderer.drawString(g, items[itemCount], centerX - (textRenderer.stringWidth(items[itemCount]) 
								>> 1), titleY - (fontHeight >> 1), 0x14);

					}

					// Plain list: one bar for each visible row, starting at scrollOffset.
					for (int i = scrollOffset; i < visibleCount + scrollOffset; i++) 
					{

						int rowY = listTop + ((i - scrollOffset) * rowHeight) + (rowHeight >> 1);
						int lineStart = leftX + arrowWidth;
						int textShift = 0;
						int barShift = 0;

						// The selected bar grows outward by a quarter of the arrow width on each
						// side, and its text moves down a quarter of the font height.
						if (selected == i) {
							g.setColor(13303808);
							barShift = arrowWidth >> 2;
							textShift = fontHeight >> 2;
						} else {
							g.setColor(2967296);
							textShift = 0;
							barShift = 0;
						}
						// options beyond the unlocked limit are greyed out
						if (state == 13 || state == 14)
						{
							// The last row is excluded from greying on these lists.
							if (i != itemCount - 1)
							{
								if (i > owner.unlockedLimit)
									g.setColor(7108187);
							}
						}
						// barShift widens the fill and moves each cap outward by the same amount.
						g.fillRect(centerX - ((rightX - leftX + arrowWidth) >> 1) + 5 - barShift,
								rowY - ((lineHeight - 4) >> 1), (rightX - leftX + arrowWidth) - 10 + (barShift << 1),
								lineHeight - 4);

						g.setClip(rightX + barShift, rowY - halfLine, arrowWidth, lineHeight);
						g.drawImage(owner.buttonImage, rightX + barShift - arrowWidth, rowY - halfLine, 0x14);
						g.setClip(leftX - barShift, rowY - halfLine, arrowWidth, lineHeight);
						g.drawImage(owner.buttonImage, leftX - barShift, rowY - halfLine, 0x14);

						g.setClip(0, 0, owner.screenWidth, owner.screenHeight);
						String string = items[i];
						// On states 1 and 2 some rows get the current on or off label appended,
						// and state 1 row 4 gets the difficulty number.
						switch (state) 
						{

						case 1:

							if (i == 3) 
							{

								if (GameCanvas.soundOn)
									string += this.owner.onOffLabels[1];
								else
									string += this.owner.onOffLabels[0];

							}

							if (i == 4)
								string += GameCanvas.difficulty;
							textRenderer.drawString(g, string,
									centerX - (textRenderer.stringWidth(string) >> 1), rowY - (fontHeight >> 1) + textShift - 1, 0x14);
							break;
						case 2:
							if (i == 0) 
							{

								if (GameCanvas.vibrationOn)
									string += this.owner.onOffLabels[1];
								else
									string += this.owner.onOffLabels[0];
							}
							if (i == 1) 
							{
								if (GameCanvas.soundOn)
									string += this.owner.onOffLabels[1];
								else
									string += this.owner.onOffLabels[0];

							}
							textRenderer.drawString(g, string, centerX - (textRenderer.stringWidth(string) >> 1),
									rowY - (fontHeight >> 1) + textShift - 1, 0x14);
							break;
						default:

							textRenderer.drawString(g, items[i], centerX
									- (textRenderer.stringWidth(items[i]) >> 1), rowY - (fontHeight >> 1) + textShift
									- 1, 0x14);
							break;

						}
						g.setColor(0);
						g.drawLine(lineStart - barShift, rowY - halfLine + 4, rightX + (barShift << 1), rowY
								- halfLine + 4);
						g.drawLine(lineStart - barShift, rowY + halfLine - 4, rightX + (barShift << 1), rowY
								+ halfLine - 4);
						g.drawLine(lineStart - barShift, rowY + halfLine - 2, rightX + (barShift << 1), rowY
								+ halfLine - 2);
						g.drawLine(lineStart - barShift, rowY - halfLine + 2, rightX + (barShift << 1), rowY
								- halfLine + 2);

						g.setColor(12302336);
							g.drawLine(lineStart - barShift, rowY + halfLine - 3, rightX + (barShift << 1), rowY
												+ halfLine - 3);
							g.drawLine(lineStart - barShift, rowY - halfLine + 3, rightX + (barShift << 1), rowY
												- halfLine + 3);

					}

					g.setColor(16777215);
					// Scroll hints split arrowImage in two. Its lower half shows just below the
					// last visible row when more rows follow; its upper half shows just above
					// listTop when rows precede.
					if (visibleCount + scrollOffset < itemCount) 
					{
						g.setClip(centerX - (owner.arrowImage.getWidth() >> 1), listTop + (rowHeight * (visibleCount - 1)) + rowHeight,
								owner.arrowImage.getWidth(), this.owner.arrowImage.getHeight() >> 1); 
						g.drawImage(owner.arrowImage, centerX - (owner.arrowImage.getWidth() >> 1), listTop + (rowHeight * (visibleCount - 1)) + rowHeight
												- (owner.arrowImage.getHeight() >> 1), 0x14);
					}

					if (scrollOffset > 0)
					{
						g.setClip(centerX - (owner.arrowImage.getWidth() >> 1), listTop - (owner.arrowImage.getHeight() >> 1), owner.arrowImage.getWidth(),
												owner.arrowImage.getHeight() >> 1);
						g.drawImage(owner.arrowImage, centerX - (owner.arrowImage.getWidth() >> 1), listTop - (owner.arrowImage.getHeight() >> 1), 0x14);

					}
					drawCommandBar(g);
					// The mode list draws its description after the soft keys; drawDescription
					// adds 7 to the text index for this state.
					if (state == 5) 
					{
						this.drawDescription(g, (byte) this.selected, state);
					}
				}

			}

			return;
		}

		// Text pages: header and footer bars of height headerHeight, a frame between them, a
		// scroll thumb in the right margin, the title from items[0] and the visible lines.
		g.setColor(1516544);
		g.fillRect(0, 0, owner.screenWidth, headerHeight);
		g.fillRect(0, owner.screenHeight - headerHeight, owner.screenWidth, headerHeight);
		g.setColor(2967296);
		g.drawRect(0, 0, owner.screenWidth - 1, headerHeight);
		g.drawRect(0, owner.screenHeight  - headerHeight, owner.screenWidth - 1, headerHeight  - 1);
		g.setColor(12301068);
		g.drawRect(0, headerHeight, owner.screenWidth - margin, owner.screenHeight  - (headerHeight << 1));
		if (visibleCount >= itemCount)
			thumbHeight = availableHeight;
		else
			thumbHeight = (visibleCount * availableHeight) / (itemCount - visibleCount);

		thumbHeight = 6;
		// The thumb's travel is availableHeight minus its fixed 6 pixel height, spread over the
		// possible offsets. availableHeight 160, 30 lines with 20 visible and offset 5 give
		// headerHeight + 5 * 154 / 10 = headerHeight + 77.
		if (visibleCount != itemCount)
			scrollThumbY = headerHeight + (scrollOffset * (availableHeight - thumbHeight)) / (itemCount - visibleCount);
		else
			scrollThumbY = headerHeight;
		// Keeps the thumb above the footer bar.
		if (scrollThumbY > (owner.screenHeight  - headerHeight - thumbHeight))
			scrollThumbY = owner.screenHeight  - headerHeight - thumbHeight;
		if (itemCount > visibleCount)
		{
			g.drawRect(owner.screenWidth - margin, scrollThumbY, margin - 1, thumbHeight);
			g.setColor(0);
			g.drawRect(owner.screenWidth - margin, scrollThumbY + 1, margin - 2, thumbHeight - 2);

			// The highlight colour shows for a single frame after a scroll, then highlightThumb is
			// cleared.
			if (highlightThumb)
			{
				g.setColor(13434880);
				highlightThumb = false;
			}
			else
				g.setColor(2967296);
			g.drawRect(owner.screenWidth - margin, scrollThumbY + 2, margin - 3, thumbHeight - 4);
		}

		textRenderer.drawString(g, this.items[0], centerX - (owner.font.stringWidth(this.items[0]) >> 1), (headerHeight >> 1) - (fontHeight >> 1), 0x14);

		// Index 0 is the title, so the loop skips it. Each line is drawn (index - scrollOffset) *
		// rowHeight below firstItemY, so null or empty entries leave a blank row.
		for (int i = this.scrollOffset; i < this.visibleCount + this.scrollOffset; i++) 
		{

			if (this.items[i] != null) {
				if (this.items[i].length() > 0) {
					if (i != 0) {
						// a leading '|' marks a centred line
						if (this.items[i].charAt(0) == '|') 
						{
							// The leading '|' is cut off before drawing; the centring width is
							// taken from owner.font on the entry as stored.
							textRenderer.drawString(g, this.items[i].substring(1, this.items[i].length()),
									centerX - (owner.font.stringWidth(this.items[i]) >> 1),  this.firstItemY + (rowHeight * (i - scrollOffset)), 0x14);
						} else 
						{
							textRenderer.drawString(g, this.items[i], margin, 
									this.firstItemY + rowHeight * (i - scrollOffset), 0x14);
						}
					}
				}
			}
		}
		drawCommandBar(g);
	}
}
