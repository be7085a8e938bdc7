package com.evnelin.polygoncut;

import com.evnelin.library.Common.MainGame;
import org.junit.Test;
import static org.junit.Assert.*;

public class SmokeTest {
    @Test
    public void starts() {
        HeadlessGame.start();
        HeadlessGame.seconds(1);
        assertTrue(MainGame.currentScene instanceof CutMenu);
    }
}
