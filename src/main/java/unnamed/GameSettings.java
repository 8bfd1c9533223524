package unnamed;

// SaveData under the name Player and StatusBar read it by; GameSettings.getInstance() is the
// inherited SaveData.getInstance().
public final class GameSettings extends SaveData {
}
