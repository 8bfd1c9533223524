package unnamed;

/**
 * Burn ability that uses a gravity mover and two repeats, with no removeFromWorld override to
 * release its touch count.
 */
public final class BurnState extends Enemy {

    public BurnState() { super(); type = 40; }

    @Override
    public void init() {
        super.init();
        size.set(GameConstants.BURN_KEY, GameConstants.BURN_VALUE);
        frame = 113;

        GravityMover mover = new GravityMover(this);
        children.add(mover);
        ParticleManager.getInstance().particles.add(mover);

        repeatsLeft = 2;

        // 调试模式：记录发动时的是第几根手指
        SoundState t = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && t.active) {
            if (t.loopUsers == 0) {
                t.loopSound = t.soundIds.length > 0 ? t.soundIds[0] : -1;
            }
            if (t.loopSound != -1) {
                // Nothing in BurnState undoes this increment.
                t.loopUsers++;
            }
        }
    }

    @Override
    public void drawSprite() { ActorRenderer.getInstance().drawSprite(this); }

    @Override
    public void onTouched(Player player) {
        // Busy B silently skips this frame while keeping the ability active.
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
        // Each collision increments the shared counter, nudges the target up and marks this
        // ability consumed.
        GameStats.getInstance().enemiesBeaten++;
        player.bounce(GameConstants.NUDGE_DISTANCE);
        // 标记为已消耗
        gravityOn = true;
        collidable = false;
    }

    @Override
    public void onContact(PhysicsActor other) {}

} // class BurnState
