package unnamed;

/**
 * Poison ability that uses a bouncing mover and a single repeat, with the same touch counting as
 * Buff.
 */
public final class PoisonState extends Enemy {

    public PoisonState() { super(); type = 39; }

    @Override
    public void init() {
        super.init();
        size.set(GameConstants.POISON_KEY, GameConstants.POISON_VALUE);
        frame = 112;

        BouncingMover mover = new BouncingMover(this);
        children.add(mover);
        ParticleManager.getInstance().particles.add(mover);

        repeatsLeft = 1;

        // 调试模式：记录发动时的是第几根手指
        SoundState t = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && t.active) {
            if (t.loopUsers == 0) {
                // An empty soundIds array gives -1, and then nothing is counted.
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
            // Sets the shared unlock flag before notifying, so the notice is not repeated.
            if (player.isCarryingBomb() && !PlayerStats.getInstance().bombSmashUnlocked) {
                PlayerStats.getInstance().bombSmashUnlocked = true;
                PlayerStats.getInstance().notifyUnlock(ResourceTable.getString(50));
            }

            active = false;
            return;
        }
        // Returns without starting the cooldown while a spawner is held, so the ability stays
        // pending.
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
        // The counter increment and the nudge happen on every collision, not just the first.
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
        // Only decrements a positive count; loopSound is left as it is even when the count reaches
        // zero.
        if (t.loopUsers > 0) t.loopUsers--;
        if (t.loopUsers == 0 && t.loopSound != -1) {
            // 计数归零：此处无操作
        }
    }
} // class PoisonState
