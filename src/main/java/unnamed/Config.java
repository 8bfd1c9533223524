package unnamed;

// GameConstants under the name Player, ConfigData, HighScoreTable and TitleBanner read it by; the
// static fields are inherited, so Config.x is GameConstants.x.
public final class Config extends GameConstants {
}
