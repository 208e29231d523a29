/*
 * Wraps a LevelPrjDataWriterComp component in a Feature.
 */
package evdator.feature.levels;

import evdator.feature.Feature;

public class LevelFeature {
	public static final Feature create() {
		return new Feature(new LevelPrjDataWriterComp());
	}
}
