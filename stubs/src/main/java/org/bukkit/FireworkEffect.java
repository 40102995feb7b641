// Stand-in for the Minecraft server's Bukkit API: a firework's effect, as built.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public record FireworkEffect(boolean flicker, boolean trail, Type type, List<Color> colors, List<Color> fades) {
	public enum Type {
		BALL
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private boolean flicker, trail;
		private Type type;
		private final List<Color> colors = new ArrayList<>(), fades = new ArrayList<>();

		public Builder flicker(boolean flicker) {
			this.flicker = flicker;
			return this;
		}

		public Builder trail(boolean trail) {
			this.trail = trail;
			return this;
		}

		public Builder with(Type type) {
			this.type = type;
			return this;
		}

		public Builder withColor(Color color) {
			colors.add(color);
			return this;
		}

		public Builder withFade(Color color) {
			fades.add(color);
			return this;
		}

		public FireworkEffect build() {
			// Bukkit refuses an effect with no colour and starts the type at BALL; this stub does
			// neither.
			return new FireworkEffect(flicker, trail, type, List.copyOf(colors), List.copyOf(fades));
		}
	}
}
