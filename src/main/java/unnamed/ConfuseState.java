package unnamed;

/**
 * Confuse ability with a circling mover; its frame of 42 is far below the other states' values.
 */
public final class ConfuseState extends Enemy {

    public ConfuseState() { super(); type = 46; }

    @Override
    public void init() {
        super.init();
        size.set(GameConstants.CONFUSE_KEY, GameConstants.CONFUSE_VALUE);
        // Unlike the other states, repeatsLeft is never set here, so it keeps whatever value
        // super.init leaves.
        frame = 42;

        CircleMover mover = new CircleMover(this);
        children.add(mover);
        ParticleManager.getInstance().particles.add(mover);

        // 调试模式：记录发动时的是第几根手指
        SoundState t = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && t.active) {
            if (t.loopUsers == 0) {
                // Only the first instance captures the start id; -1 means no touch was present.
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
        // Busy B returns before the unlock check, so only busy A deactivates.
        if (player.isCarryingShield()) return;
        // 骑乘中的部件不触发
        if (player.isRiding()) return;
        // 忙碌中：首次时发出解锁提示，并停用自身
        if (player.isCarryingBomb()) {
            if (player.isCarryingBomb() && !PlayerStats.getInstance().bombSmashUnlocked) {
                PlayerStats.getInstance().bombSmashUnlocked = true;
                PlayerStats.getInstance().notifyUnlock(ResourceTable.getString(50));
            }

            active = false;
            return;
        }
        // The cooldown starts only after every earlier guard has passed.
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
        // The counter rises and the target is nudged on each collision.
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
        // Decrements only a positive count and leaves loopSound untouched when it reaches zero.
        if (t.loopUsers > 0) t.loopUsers--;
        if (t.loopUsers == 0 && t.loopSound != -1) {
            // 计数归零：此处无操作
        }
    }
} // class ConfuseState
