package unnamed;

/**
 * Freeze ability that uses a circling mover and a single repeat, with the same touch-count pairing
 * as Buff.
 */
public final class FreezeState extends Enemy {

    public FreezeState() { super(); type = 41; }

    @Override
    public void init() {
        super.init();
        size.set(GameConstants.FREEZE_KEY, GameConstants.FREEZE_VALUE);
        frame = 114;

        CircleMover mover = new CircleMover(this);
        children.add(mover);
        ParticleManager.getInstance().particles.add(mover);

        repeatsLeft = 1;

        // 调试模式：记录发动时的是第几根手指
        SoundState t = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && t.active) {
            if (t.loopUsers == 0) {
                // Records the start id only when no other instance is counting.
                t.loopSound = t.soundIds.length > 0 ? t.soundIds[0] : -1;
            }
            if (t.loopSound != -1) {
                t.loopUsers++;
            }
        }
    }

    @Override
    public void drawSprite() { ActorRenderer.getInstance().drawSprite(this); }

    @Override
    public void onTouched(Player player) {
        if (player.isCarryingShield()) return;
        // 骑乘中的部件不触发
        if (player.isRiding()) return;
        // 忙碌中：首次时发出解锁提示，并停用自身
        if (player.isCarryingBomb()) {
            // Only the first busy activation across all states notifies; later ones just
            // deactivate.
            if (player.isCarryingBomb() && !PlayerStats.getInstance().bombSmashUnlocked) {
                PlayerStats.getInstance().bombSmashUnlocked = true;
                PlayerStats.getInstance().notifyUnlock(ResourceTable.getString(50));
            }

            // Once inactive, this ability does not start its cooldown.
            active = false;
            return;
        }
        if (player.isHoldingSpawner()) return;

        // 开始冷却并清除标记
        player.takeHit();
        player.checksContacts = false;
        player.collidable = false;
        SoundState t = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && 0 < t.soundIds.length) {
            // 调试模式：此处无操作
        }
    }

    @Override
    public void onStomped(Player player) {
        // The shared counter rises on every collision regardless of the consumed state.
        GameStats.getInstance().enemiesBeaten++;
        player.bounce(GameConstants.NUDGE_DISTANCE);
        // 标记为已消耗
        gravityOn = true;
        collidable = false;
    }

    @Override
    public void onContact(PhysicsActor other) {}

    @Override
    public void removeFromWorld() {
        super.removeFromWorld();
        // 触点计数减一
        SoundState t = SoundState.getInstance();
        // Guarded so that unpaired removals cannot drive the count negative.
        if (t.loopUsers > 0) t.loopUsers--;
        if (t.loopUsers == 0 && t.loopSound != -1) {
            // 计数归零：此处无操作
        }
    }
} // class FreezeState
