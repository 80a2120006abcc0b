/*
 * Checks ResourceLoader.parseTable on two resources: empty cells and empty lines are kept as empty
 * strings.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ParseTableTest
{
  @Test
  public void emptyCellsAndLinesStay() {
    ResourceLoader.create();
    final String[][] table = ResourceLoader.instance.parseTable("cells.txt");
    assertEquals(3, table.length);
    assertArrayEquals(new String[] { "A", "", "B" }, table[0]);
    assertArrayEquals(new String[] { "" }, table[1]);
    assertArrayEquals(new String[] { "C" }, table[2]);
  }

  @Test
  public void aTextEndingWithALineBreak() {
    ResourceLoader.create();
    final String[][] table = ResourceLoader.instance.parseTable("break.txt");
    // A final line break adds no empty row.
    assertEquals(1, table.length);
    assertArrayEquals(new String[] { "A", "B" }, table[0]);
  }
}
