/*
 * Drives the cooking-ingredients screen through simulated client input and reads the rendered GUI
 * back. open binds the key mapping to key code 73, presses it and ticks once, then returns the
 * client's current screen. Assertions look at the SCREEN layer of a rendered frame, either as
 * shadowed text at x 47 for row names or as filled rectangles for the cooking bars. The first test
 * covers opening, row order and bar geometry. The second loads four more ingredients from a
 * temporary data pack and checks scrolling, the search filter, and that a reopened screen does not
 * keep the old query.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alviza.foodattributes.client.CookingIngredientsScreen;
import com.alviza.foodattributes.client.FAKeyMappings;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ClientFrame;
import standin.Drawn;
import standin.Host;

class CookingIngredientsScreenTest {
    private static final int KEY_I = 73;

    @TempDir
    Path dir;

    /**
     * The key has to be bound here because the mapping's default is unbound. The single tick lets
     * the press be handled before the screen is read.
     */
    private static Screen open() {
        FAKeyMappings.OPEN_COOKING_INGREDIENTS.setKey(InputConstants.Type.KEYSYM.getOrCreate(KEY_I));
        ClientFrame.press(KEY_I);
        Host.tick(1);
        return Host.client().screen;
    }

    private static List<Drawn> screen() {
        return Drawn.inLayer(ClientFrame.renderGui(), ClientFrame.SCREEN);
    }

    /** The ingredient names in the list's rows (at x 47 in a 427 wide window), top to bottom. */
    private static List<String> rows() {
        // Only text drawn with shadow at exactly x 47 counts, so this depends on that exact column
        // and window width.
        return Drawn.ofType(screen(), Drawn.Text.class).stream().filter(t -> t.x() == 47 && t.shadow()).map(Drawn.Text::text).toList();
    }

    @Test
    void itsKeyOpensTheIngredientsWithTheirCookingBars() {
        TestWorld.start();
        // The mapping ships unbound, so without the setKey in open the press would do nothing.
        assertSame(InputConstants.UNKNOWN, FAKeyMappings.OPEN_COOKING_INGREDIENTS.getDefaultKey());
        Screen screen = open();
        assertInstanceOf(CookingIngredientsScreen.class, screen);
        List<Drawn> drawn = screen();
        assertEquals(List.of("Raw Beef", "Raw Chicken", "Potato", "Apple"), rows());
        // A 250 px timeline from x 153 over 346.5 ticks (the longest, 330, and 5%): the beef's side
        // and cook bars over 270-330 ticks, the potato's stir mark at 80.
        assertTrue(drawn.contains(new Drawn.Fill(348, 71, 391, 75, 0xFF55AAFF)));
        // As a worked number, 153 + 270 / 346.5 × 250 is about 348 and 153 + 330 / 346.5 × 250 is
        // about 391. The three beef bars stack 6 px apart.
        assertTrue(drawn.contains(new Drawn.Fill(348, 77, 391, 81, 0xFFFF5577)));
        assertTrue(drawn.contains(new Drawn.Fill(348, 83, 391, 87, 0xFFFF9900)));
        // The stir mark sits at 153 + 80 / 346.5 × 250, about 210.7, drawn as a 1 px wide fill
        // from 211.
        assertTrue(drawn.contains(new Drawn.Fill(211, 123, 212, 133, 0xFF66FF66)));

        // Presses while a screen is open are dropped.
        ClientFrame.press(KEY_I);
        Host.tick(1);
        assertSame(screen, Host.client().screen);
        // After closing with setScreen(null) and ticking, no screen has reopened.
        Host.client().setScreen(null);
        Host.tick(1);
        assertNull(Host.client().screen);
    }

    @Test
    void theListScrollsAndTheSearchBoxFiltersIt() {
        // The pack's four ingredients list ahead of the four built-in ones, in the order the file
        // gives them.
        TestWorld.start(TestWorld.pack(dir, "data/test/foodattributes/cooking_ingredient/more.json", """
                [{"ingredient": "minecraft:wheat"}, {"ingredient": "minecraft:sugar"},
                 {"ingredient": "minecraft:egg"}, {"ingredient": "minecraft:cooked_beef"}]"""));
        open();
        // Six rows fit, and a seventh shows in part.
        assertEquals(List.of("Wheat", "Sugar", "Egg", "Steak", "Raw Beef", "Raw Chicken", "Potato"), rows());
        // A scroll of -1 moves the list down one row, which brings Apple in at the bottom.
        ClientFrame.scroll(-1);
        assertEquals(List.of("Sugar", "Egg", "Steak", "Raw Beef", "Raw Chicken", "Potato", "Apple"), rows());
        // Five more downward scrolls stop at the end of the list. Only one more row moves, leaving
        // Egg on top and six rows with no partial seventh.
        for (int i = 0; i < 5; i++) ClientFrame.scroll(-1);
        assertEquals(List.of("Egg", "Steak", "Raw Beef", "Raw Chicken", "Potato", "Apple"), rows());
        ClientFrame.scroll(1);
        assertEquals("Sugar", rows().get(0));

        // Typed text is matched against item ids as well: minecraft:e appears in no shown name,
        // and among these ids only Egg's contains it.
        ClientFrame.type("minecraft:e");
        assertEquals(List.of("Egg"), rows());
        // When nothing matches, no rows are drawn and an empty-list message is shown instead.
        ClientFrame.type("x");
        assertEquals(List.of(), rows());
        assertTrue(Drawn.texts(screen()).contains("No cooking ingredients"));
        Host.client().setScreen(null);
        open();
        // Matching ignores case, so RAW finds Raw Beef and Raw Chicken. This also shows the
        // earlier query was not carried into the reopened screen.
        ClientFrame.type("RAW");
        assertEquals(List.of("Raw Beef", "Raw Chicken"), rows());
    }
}
