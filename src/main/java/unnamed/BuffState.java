package unnamed;

/**
 * Buff ability with a circling mover child; it fires once and shares the debug touch counter with
 * the other states.
 */
public final class BuffState extends Enemy {

    public BuffState() { super(); type = 36; }

    @Override
    public void init() {
        super.init();
        size.set(GameConstants.BUFF_KEY, GameConstants.BUFF_VALUE);
        frame = 109;

        CircleMover mover = new CircleMover(this);
        children.add(mover);
        ParticleManager.getInstance().particles.add(mover);

        // Buff grants a single repeat, while Slow and Burn grant two.
        repeatsLeft = 1;

        // 调试模式：记录发动时的是第几根手指
        SoundState t = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && t.active) {
            // Only the first active instance records the starting touch id; -1 means no finger was
            // down.
            if (t.loopUsers == 0) {
                t.loopSound = t.soundIds.length > 0 ? t.soundIds[0] : -1;
            }
            // Counting is skipped when no start id was recorded, so removeFromWorld must tolerate
            // a zero count.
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
            // The repeated isCarryingBomb check is redundant here; bombSmashUnlocked limits the unlock notice to
            // the first time.
            if (player.isCarryingBomb() && !PlayerStats.getInstance().bombSmashUnlocked) {
                PlayerStats.getInstance().bombSmashUnlocked = true;
                PlayerStats.getInstance().notifyUnlock(ResourceTable.getString(50));
            }

            // Deactivates the ability instead of waiting until the target is no longer busy.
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
        // Every collision increments the shared counter, even after consumed is already true.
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
        // The guard keeps the count from going below zero when init never incremented it.
        if (t.loopUsers > 0) t.loopUsers--;
        if (t.loopUsers == 0 && t.loopSound != -1) {
            // 计数归零：此处无操作
        }
    }
} // class BuffState
