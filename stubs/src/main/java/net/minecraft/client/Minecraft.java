// Stand-in for Minecraft 1.20.1's Minecraft (the client): the player, the open screen at a fixed
// 854x480 window, and the chat and action bar lines it shows, printed as they come.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final List<String> shown = new ArrayList<>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, WIDTH, HEIGHT);
    }

    public void show(String line) {
        shown.add(line);
        System.out.println(line);
    }

    public void tick() {
        if (f_91080_ != null) f_91080_.m_86600_();
    }
}
