/*
 * Models the player actor: a PhysicsActor that bounces off obstacles, stomps enemies, fires pooled
 * shots and runs timed carry sequences for the bomb, shield, mine, spawner and mount. onContact
 * starts a bounce, ride, gate throw or carry, and step then advances each active sequence by dt,
 * positions the carried objects around the player and culls shots outside the view. drawSprite
 * draws those objects around the player's own sprite, and onParticleDone clears finished spin,
 * shrink and aim behaviours. Coordinates are 16.16 fixed point, and most methods share the
 * inherited scratch vector, so it holds a value only until its next use.
 */
package unnamed;

public final class Player extends PhysicsActor {

    /**
     * Frame list for the aim animation that launch plays once: frame 12 alone. Frame 12 is also
     * the frame setVelocity chooses while shooting, so the pose stays the same until the animation
     * ends.
     */
    private static int[] aimFrames = {12};
    /**
     * Timing paired with aimFrames, one entry per frame, so the aim pose lasts
     * GameConstants.shootFrameTime before onParticleDone clears shooting.
     */
    private static int[] aimFrameTimes = {GameConstants.shootFrameTime};

    /**
     * Spin behaviour started by the last gate-throw step. While it is non-null, launch refuses to
     * fire and setVelocity leaves frame and facing alone. onParticleDone clears it, and so does
     * any bomb, shield or mine pickup.
     */
    private Particle spin;
    /**
     * Shrink behaviour started by beginTransform. When onParticleDone sees it finish, the player
     * loses physics, is hidden and is marked not alive.
     */
    private Particle shrinkMotion;

    /**
     * Set by restart. In demo mode, falling below the camera line never kills, and plain obstacles
     * bounce with GameConstants.flippedJumpSpeed.
     */
    private boolean demo;
    /**
     * Highest height reached so far: whole pixels of y plus the camera progress. setPosition
     * raises it and derives the score from it, and restart zeroes it.
     */
    private int maxHeight;

    /**
     * Cleared by a fall in setPosition or by the end of the shrink. In this class only revive sets
     * it. launch needs it to be true before firing.
     */
    private boolean alive;
    /**
     * Set by beginTransform and reported by wasShrunk. restart is where it goes back to false.
     */
    private boolean shrunk;

    /**
     * Gate throw state. throwStep runs 1 to 3, one step per call to step. throwSpeed is one sixth
     * of the measured gate distance in 16.16.
     */
    private boolean throwing;
    private int throwStep;
    private int throwSpeed;

    /**
     * Spawner held beside the player. step counts down its lifetime by dt and lets go of the
     * spawner once the lifetime reaches zero or less.
     */
    private boolean holdingSpawner;
    private Spawner spawner;
    /**
     * Phase of the bomb carry: 1 to 4 while carrying, and 0 once the throw in step 4 has run.
     */
    private int bombStep;

    /**
     * Bomb carry state. bombTicks adds up dt from the pickup, and bombSoundId holds a sound id, or
     * -1 for none.
     */
    private boolean carryingBomb;
    private BombPickup bomb;
    private int bombTicks;
    private int bombSoundId = -1;

    /**
     * Shield carry state, with the same roles as the bomb fields. shieldStep runs 1 to 6 instead
     * of 1 to 4.
     */
    private boolean carryingShield;
    private ShieldPickup shield;
    private int shieldStep;
    private int shieldTicks;
    private int shieldSoundId = -1;

    /**
     * Mine state. While insideMine is set, the player is hidden and skips all contacts. mineStep
     * runs 1 to 6, timed by mineTicks.
     */
    private MinePickup mine;
    private boolean insideMine;
    private int mineStep;
    private int mineTicks;
    private int mineSoundId = -1;

    /**
     * Time in milliseconds of the last shot that was accepted. launch compares it with the shot
     * interval.
     */
    private long lastShotTime;
    /**
     * True from a launch until its aim animation ends. Meanwhile the frame is 12, the gun overlay
     * is drawn and the player sprite is drawn unmirrored.
     */
    private boolean shooting;

    /**
     * Derived from the sign of the vertical speed in setVelocity, and forced by land. It decides
     * which contacts act and the shape of the collision box.
     */
    private boolean falling;
    /**
     * Created anew by each takeHit. While wasHit is set, step places it above the player and
     * drawSprite draws it.
     */
    private ParticleSpawner hitStars;
    private boolean wasHit;
    /**
     * 1 after moving toward positive x, with mirrored true; 0 after moving toward negative x. It
     * picks the side on which carried objects sit and the direction of the throws.
     */
    private int facing;
    /**
     * Counted down by dt in step while dying. While it is positive, setPosition drops every
     * update, which pins the player in place.
     */
    private int freezeTicks;

    /**
     * Effect passed to startDying. step keeps it below the player, and drawSprite draws it, as
     * long as dying is set.
     */
    private ShieldState deathEffect;
    private boolean dying;

    /**
     * Mount state. mountTicks adds up dt from the moment of mounting, until
     * GameConstants.rideDuration releases the chaser.
     */
    private boolean riding;
    private Chaser mount;
    private int mountTicks;

    /**
     * Per-run achievement counters: stomps, consecutive flag bounces, bomb pickups and shield
     * pickups. restart zeroes all four.
     */
    private int stompCount;
    private int flagStreak;
    private int bombPickups;
    private int shieldPickups;

    /**
     * Overlay drawn at the player's position and scale while shooting. launch rotates it to the
     * direction of the shot.
     */
    private Actor gun;

    /**
     * The aim animation now running. onParticleDone compares against it to end the shooting pose.
     */
    private Particle aimAnimation;
    /**
     * Shots fired by this player. step moves their spawners along, culls them and returns them to
     * the factory. removeFromWorld removes them all.
     */
    private ObjectList bullets = new ObjectList();

    /**
     * Resets the actor for a new run, with demo choosing demo behaviour. super.init runs first, so
     * every field assigned below takes effect over whatever the parent set.
     */
    public final void restart(boolean demo) {
        super.init();
        this.demo = demo;
        shieldSoundId = -1;
        mineSoundId = -1;
        bombSoundId = -1;
        size.set(GameConstants.playerWidth, GameConstants.playerHeight);
        drawOffset.x = 0;
        drawOffset.y = FixedMath.designToScreen(6);
        frame = 10;
        falling = false;
        gravityOn = false;
        maxHeight = 0;
        checksContacts = true;
        collidable = true;
        // Backdated by one interval so launch's cooldown passes at once: now is never less than
        // (now - interval) + interval.
        lastShotTime = EngineUtil.elapsedMillis() - GameConstants.shotInterval;

        // Empties the shot list in place and nulls each slot so the list no longer holds the
        // shots. The shots themselves are not taken out of the world here.
        ObjectList list = bullets;
        while (list.size > 0) {
            list.size--;
            list.elements[list.size] = null;
        }

        accelY = 0;
        // Starts with facing 1 and mirrored true, the same pairing that setVelocity uses for
        // motion toward positive x.
        facing = 1;
        mirrored = true;
        spin = null;
        shrunk = false;
        holdingSpawner = false;
        carryingShield = false;
        carryingBomb = false;
        riding = false;
        shooting = false;
        dying = false;

        // A fresh gun per run; its sprite offset matches the player's own row offset so the two
        // line up when drawn together.
        gun = new Actor();
        gun.setFrame(14);
        gun.drawOffset.x = 0;
        gun.drawOffset.y = FixedMath.designToScreen(6);

        // The achievement counters start at zero each run, so the unlock thresholds in onContact
        // count events within one run.
        flagStreak = 0;
        bombPickups = 0;
        shieldPickups = 0;
        stompCount = 0;
    }

    /**
     * Per-frame update, with dt as the elapsed time added to every phase timer. Order matters: the
     * death freeze runs first, then the carried items, the mount, the hit stars and the gate
     * throw, and bullets are culled last.
     */
    public final void step(int dt) {
        // While dying, the freeze counter counts down and velocity stays zero until it runs
        // out; the death effect is kept a fixed distance below the player on every frame.
        if (dying) {
            freezeTicks -= dt;
            if (freezeTicks > 0) {
                velocity.set(0, 0);
            }
            // 1638400 is 25 << 16, so the effect sits 25 units below the player's y. The frozen
            // velocity keeps that spot fixed until freezeTicks runs out.
            scratch.set(position.x, position.y - 1638400);
            deathEffect.setPosition(scratch);
        }

        // The held spawner sits 5 units (327680) toward the facing side and copies the player's
        // mirroring. Its lifetime is decreased here by dt.
        if (holdingSpawner) {
            spawner.mirrored = mirrored;
            scratch.set(position);
            if (facing == 1) {
                scratch.x += 327680;
            } else {
                scratch.x -= 327680;
            }

            spawner.setPosition(scratch);
            spawner.lifetime -= dt;
            boolean spawnerActive;
            // Once expired, the spawner is hidden, parked at y = -20 (-1310720) and loses its shot
            // sprite. The reference is then dropped after the branch through spawnerActive.
            if (spawner.lifetime <= 0) {
                spawner.visible = false;
                spawner.position.set(0, -1310720);
                if (spawner.shotSprite != null) {
                    spawner.shotSprite.remove();
                    spawner.shotSprite = null;
                }
                spawnerActive = false;
            } else {
                // Below 196608 of remaining lifetime, the spawner signals its end. On level 1, a
                // looping two-frame blink (85, 87) starts once, guarded by fired. On other levels
                // it flickers, hidden on any frame where randomBelow(3) gives 0 or less.
                if (spawner.lifetime < 196608) {
                    if (SaveData.getInstance().level == 1) {
                        if (!spawner.fired) {
                            if (spawner.shotSprite != null) {
                                spawner.shotSprite.remove();
                                spawner.shotSprite = null;
                            }
                            spawner.fired = true;
                            FrameAnimation blink = new FrameAnimation(spawner, new int[]{85, 87}, new int[]{GameConstants.spawnerFrameTime, GameConstants.spawnerFrameTime});
                            blink.loop = true;
                            ObjectList effects = ParticleManager.getInstance().particles;
                            effects.add(blink);
                            spawner.shotSprite = blink;
                        }
                    } else if (EngineUtil.randomBelow(3) <= 0) {
                        spawner.visible = false;
                    } else {
                        spawner.visible = true;
                    }
                }
                spawnerActive = true;
            }

            if (!spawnerActive) {
                spawner = null;
                holdingSpawner = false;
            }
        }

        // Bomb carry sequence, driven by bombStep 1 to 4 and bombTicks. Step 1 rises, step 2
        // holds, step 3 sinks and switches the bomb to its thrown frame, and step 4 throws it and
        // restores physics.
        if (carryingBomb) {
            // The thresholds below count from the pickup: the rise lasts until 87381, the hold
            // until 185685, and the descent until 218453, and the throw runs on the next update.
            bombTicks += dt;
            // While a sound id is held, it is read again each frame from the first loaded id. It
            // falls to -1 when sound is off or no ids are loaded.
            if (bombSoundId != -1) {
                SoundState loader = SoundState.getInstance();
                if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
                    bombSoundId = loader.soundIds[0];
                } else {
                    bombSoundId = -1;
                }
            }

            scratch.set(position);
            // Carry height depends on the level: 26 units (1703936) above the player, or 29 units
            // (1900544) on levels 2 and 3.
            if (SaveData.getInstance().level != 2 && SaveData.getInstance().level != 3) {
                scratch.y += 1703936;
            } else {
                scratch.y += 1900544;
            }

            // Frame 10 is the standing frame that restart and the spin reset set; in it the
            // carried bomb is drawn higher still.
            if (frame == 10) {
                scratch.y += 327680;
            }

            // The bomb's mirroring is the reverse of the player's facing flag: facing 1 draws it
            // unmirrored.
            if (facing == 1) {
                bomb.setMirrored(false);
            } else {
                bomb.setMirrored(true);
            }

            bomb.setPosition(scratch);
            switch (bombStep) {
                case 1:
                    // Gravity is off during the carry, so adding 7208 per frame to velocity.y acts
                    // as an upward acceleration. Writing the field directly skips the clamps and
                    // frame updates in setVelocity.
                    velocity.y += 7208;
                    if (bombTicks >= 87381) {
                        bombStep = 2;
                    }
                    break;
                case 2:
                    if (bombTicks >= 185685) {
                        bombStep = 3;
                    }
                    break;
                case 3:
                    // Step 3 slows by 9175 per frame. At 212992 the looping fuse animation is
                    // dropped and frame 80 is shown, 5461 ticks before step 4 at 218453.
                    velocity.y -= 9175;
                    if (bombTicks >= 212992) {
                        if (bomb.fuseSprite != null) {
                            bomb.fuseSprite.remove();
                            bomb.fuseSprite = null;
                        }
                        bomb.frame = 80;
                    }

                    if (bombTicks >= 218453) {
                        bombStep = 4;
                    }
                    break;
                case 4: {
                    // The carry state is cleared before the throw is set up so the next update no
                    // longer runs this block, and bomb is released last because the throw still
                    // uses it.
                    bombStep = 0;
                    bombTicks = 0;
                    carryingBomb = false;
                    gravityOn = true;
                    // The throw velocity is the player's current velocity plus 2.0 up (131072) and
                    // 3.0 (196608) toward the facing side. The bomb then runs its own physics,
                    // with friction and a downward acceleration of 0.5 (32768).
                    scratch.set(velocity);
                    scratch.y += 131072;
                    if (facing == 1) {
                        scratch.x += 196608;
                    } else {
                        scratch.x -= 196608;
                    }

                    bomb.setVelocity(scratch);
                    bomb.physicsOn = true;
                    bomb.friction = new Vec2(3276, 0);
                    bomb.accelY = -32768;
                    EaseMover motion;
                    // The eased motion runs from 0 to 411774 when facing is 1, and the other way
                    // otherwise, over GameConstants.bombThrowTime. It is stored in blastSprite, so
                    // the bomb keeps a handle to it.
                    if (facing == 1) {
                        motion = new EaseMover(bomb, 0, 411774, GameConstants.bombThrowTime, true);
                    } else {
                        motion = new EaseMover(bomb, 411774, 0, GameConstants.bombThrowTime, true);
                    }
                    ObjectList effects = ParticleManager.getInstance().particles;
                    effects.add(motion);
                    bomb.blastSprite = motion;
                    bomb.visible = true;
                    bomb = null;
                    break;
                }
                default:
                    break;
            }
        } else if (bombSoundId != -1) {
            bombSoundId = -1;
        }

        // Shield carry sequence, driven by shieldStep 1 to 6. It swaps from the pickup loop to the
        // hold loop and then to the release loop before the throw in step 6.
        if (carryingShield) {
            if (shieldSoundId != -1) {
                SoundState loader = SoundState.getInstance();
                if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
                    shieldSoundId = loader.soundIds[0];
                } else {
                    shieldSoundId = -1;
                }
            }

            shieldTicks += dt;
            // The shield is held 12 units (786432) below the player and 19 units (1245184) on the
            // side away from the facing direction. Its mirroring follows facing directly, the
            // reverse of the bomb's rule.
            scratch.set(position);
            scratch.y -= 786432;
            if (facing == 1) {
                shield.setMirrored(true);
                scratch.x -= 1245184;
            } else {
                scratch.x += 1245184;
                shield.setMirrored(false);
            }

            shield.setPosition(scratch);
            switch (shieldStep) {
                case 1:
                    // Steps 1 and 2 push velocity up by 11141 per frame. At 32768, the pickup loop
                    // in shadowSprite is swapped for the hold loop, frames 74 to 76, kept in
                    // baseSprite.
                    velocity.y += 11141;
                    if (shieldTicks >= 32768) {
                        if (shield.shadowSprite != null) {
                            shield.shadowSprite.remove();
                            shield.shadowSprite = null;
                        }

                        FrameAnimation hold = new FrameAnimation(shield, new int[]{74, 75, 76}, new int[]{GameConstants.shieldFrameTime, GameConstants.shieldFrameTime, GameConstants.shieldFrameTime});
                        hold.loop = true;
                        ObjectList effects = ParticleManager.getInstance().particles;
                        effects.add(hold);
                        shield.baseSprite = hold;
                        shieldStep = 2;
                    }
                    break;
                case 2:
                    velocity.y += 11141;
                    if (shieldTicks >= 65536) {
                        shieldStep = 3;
                    }
                    break;
                case 3:
                    // Step 3 only waits until 150732. Step 4 then slows the player by 9175 per
                    // frame until 185685, when the hold loop gives way to the release loop, frames
                    // 77 to 79, kept in topSprite.
                    if (shieldTicks >= 150732) {
                        shieldStep = 4;
                    }
                    break;
                case 4:
                    velocity.y -= 9175;
                    if (shieldTicks >= 185685) {
                        shieldStep = 5;
                        if (shield.baseSprite != null) {
                            shield.baseSprite.remove();
                            shield.baseSprite = null;
                        }

                        FrameAnimation release = new FrameAnimation(shield, new int[]{77, 78, 79}, new int[]{GameConstants.shieldFrameTime, GameConstants.shieldFrameTime, GameConstants.shieldFrameTime});
                        release.loop = true;
                        ObjectList effects = ParticleManager.getInstance().particles;
                        effects.add(release);
                        shield.topSprite = release;
                    }
                    break;
                case 5:
                    if (shieldTicks >= 196608) {
                        shieldStep = 6;
                    }
                    break;
                case 6: {
                    // For the throw, the shield takes the player's velocity unchanged and shows
                    // release frame 79 without animating. Its eased motion is chosen on facing ==
                    // 0, so facing 1 gets 411774 to 0.
                    shieldStep = 0;
                    shieldTicks = 0;
                    carryingShield = false;
                    gravityOn = true;
                    scratch.set(velocity);
                    shield.setVelocity(scratch);
                    if (shield.topSprite != null) {
                        shield.topSprite.remove();
                        shield.topSprite = null;
                    }
                    shield.frame = 79;
                    shield.physicsOn = true;
                    shield.accelY = -32768;
                    EaseMover motion;
                    if (facing == 0) {
                        motion = new EaseMover(shield, 0, 411774, GameConstants.shieldThrowTime, true);
                    } else {
                        motion = new EaseMover(shield, 411774, 0, GameConstants.shieldThrowTime, true);
                    }
                    ObjectList effects = ParticleManager.getInstance().particles;
                    effects.add(motion);
                    shield.sideSprite = motion;
                    shield.visible = true;
                    shield = null;
                    break;
                }
                default:
                    break;
            }
        } else if (shieldSoundId != -1) {
            shieldSoundId = -1;
        }

        // Mine sequence. It rises faster than the other items: 11141 per frame, then 22282 from
        // step 2. It holds until 200977, and steps 4 and 5 slow by 9175 per frame before step 6
        // throws the mine.
        if (insideMine) {
            mineTicks += dt;
            if (mineSoundId != -1) {
                SoundState loader = SoundState.getInstance();
                if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
                    mineSoundId = loader.soundIds[0];
                } else {
                    mineSoundId = -1;
                }
            }

            scratch.set(position);
            scratch.y -= 786432;
            mine.setPosition(scratch);
            switch (mineStep) {
                case 1:
                    velocity.y += 11141;
                    // At 21845, the pickup loop in topSprite is replaced by the hold frames 245 to
                    // 247, kept in sideSprite, and the sequence moves to step 2.
                    if (mineTicks >= 21845) {
                        if (mine.topSprite != null) {
                            mine.topSprite.remove();
                            mine.topSprite = null;
                        }

                        FrameAnimation hold = new FrameAnimation(mine, new int[]{245, 246, 247}, new int[]{GameConstants.mineFrameTime, GameConstants.mineFrameTime, GameConstants.mineFrameTime});
                        hold.loop = true;
                        ObjectList effects = ParticleManager.getInstance().particles;
                        effects.add(hold);
                        mine.sideSprite = hold;
                        mineStep = 2;
                    }
                    break;
                case 2:
                    velocity.y += 22282;
                    if (mineTicks >= 103765) {
                        mineStep = 3;
                    }
                    break;
                case 3:
                    if (mineTicks >= 200977) {
                        mineStep = 4;
                    }
                    break;
                case 4:
                    velocity.y -= 9175;
                    // At 311296, the hold loop gives way to the release frames 248 to 250 in
                    // baseSprite. Step 6 follows once 322218 is reached.
                    if (mineTicks >= 311296) {
                        mineStep = 5;
                        if (mine.sideSprite != null) {
                            mine.sideSprite.remove();
                            mine.sideSprite = null;
                        }

                        FrameAnimation release = new FrameAnimation(mine, new int[]{248, 249, 250}, new int[]{GameConstants.mineFrameTime, GameConstants.mineFrameTime, GameConstants.mineFrameTime});
                        release.loop = true;
                        ObjectList effects = ParticleManager.getInstance().particles;
                        effects.add(release);
                        mine.baseSprite = release;
                    }
                    break;
                case 5:
                    velocity.y -= 9175;
                    if (mineTicks >= 322218) {
                        mineStep = 6;
                    }
                    break;
                case 6: {
                    // The player becomes visible again before the mine is thrown. The mine gets
                    // the player's velocity, static frame 241, a new draw offset and the same
                    // facing == 0 direction rule as the shield.
                    visible = true;
                    mine.drawOffset.y = FixedMath.scale(35);
                    mineStep = 0;
                    mineTicks = 0;
                    insideMine = false;
                    gravityOn = true;
                    scratch.set(velocity);
                    mine.setVelocity(scratch);
                    if (mine.baseSprite != null) {
                        mine.baseSprite.remove();
                        mine.baseSprite = null;
                    }
                    mine.frame = 241;
                    mine.physicsOn = true;
                    mine.accelY = -32768;
                    EaseMover motion;
                    if (facing == 0) {
                        motion = new EaseMover(mine, 0, 411774, GameConstants.mineThrowTime, true);
                    } else {
                        motion = new EaseMover(mine, 411774, 0, GameConstants.mineThrowTime, true);
                    }
                    ObjectList effects = ParticleManager.getInstance().particles;
                    effects.add(motion);
                    mine.shadowSprite = motion;
                    mine.visible = true;
                    mine = null;
                    break;
                }
                default:
                    break;
            }
        } else if (mineSoundId != -1) {
            mineSoundId = -1;
        }

        // The mount is released after GameConstants.rideDuration and left as a non-interactive, non-solid
        // body under physics; until then it is kept 16 units below the player and 1 unit toward
        // the facing side.
        if (riding) {
            mountTicks += dt;
            if (mountTicks >= GameConstants.rideDuration) {
                mountTicks = 0;
                // riding is cleared together with mount, so drawSprite, computeBounds and
                // onContact, which read mount only while riding, never use the null reference.
                PhysicsActor released = mount;
                released.visible = true;
                released.physicsOn = true;
                released.gravityOn = true;
                released.checksContacts = false;
                released.collidable = false;
                riding = false;
                mount = null;
            } else {
                scratch.set(position);
                scratch.y -= 1048576;
                // The mount's mirroring follows facing: facing 1 mirrors it and shifts it 1 unit
                // (65536) toward positive x.
                if (facing == 1) {
                    mount.setMirrored(true);
                    scratch.x += 65536;
                } else {
                    mount.setMirrored(false);
                    scratch.x -= 65536;
                }

                mount.setPosition(scratch);
            }
        }

        if (wasHit) {
            // Places the hit stars 2/5 of the current frame height above the player; a
            // 50-pixel frame gives 20, or 20 << 16 in world units.
            int offset = 2 * Screen.getImageHeight(frame) / 5;
            scratch.set(position.x, position.y + (offset << 16));
            hitStars.setPosition(scratch);
        }

        // Gate throw: steps 1 and 2 each move the player another 2 * throwSpeed, on top of the 2 *
        // throwSpeed set in onContact, which totals the whole gate distance (6 * distance / 6).
        if (throwing) {
            switch (throwStep) {
                case 1:
                    // Each step changes position.y and then passes position through setPosition,
                    // so wrapping, score and the fall check run. Example: a distance of 60 gives
                    // throwSpeed 10, and onContact, step 1 and step 2 each add 20, for 60 in
                    // total.
                    position.y += 2 * throwSpeed;
                    setPosition(position);
                    throwStep++;
                    break;
                case 2:
                    position.y += 2 * throwSpeed;
                    setPosition(position);
                    throwStep++;
                    break;
                // Last step: physics comes back, an upward velocity is applied, and a spin
                // motion is started, matched by the held spawner if there is one.
                case 3: {
                    throwing = false;
                    throwStep = 0;
                    gravityOn = true;
                    // jump goes through setVelocity, which clamps the speed to
                    // GameConstants.gateJumpSpeed's allowed range and updates frame and facing.
                    // This happens before the new spin is assigned.
                    jump(GameConstants.gateJumpSpeed);

                    // Facing picks the direction of the spin. A held spawner gets a matching
                    // mover, registered here, while the player's own spin is registered after the
                    // branch.
                    if (facing == 0) {
                        spin = new EaseMover(this, 411774, 0, GameConstants.tetherTime, false);
                        if (holdingSpawner) {
                            spawner.flashSprite = new EaseMover(spawner, 411774, 0, GameConstants.tetherTime, false);
                            ObjectList effects = ParticleManager.getInstance().particles;
                            effects.add(spawner.flashSprite);
                        }
                    } else {
                        spin = new EaseMover(this, 0, 411774, GameConstants.tetherTime, false);
                        if (holdingSpawner) {
                            spawner.flashSprite = new EaseMover(spawner, 0, 411774, GameConstants.tetherTime, false);
                            ObjectList effects = ParticleManager.getInstance().particles;
                            effects.add(spawner.flashSprite);
                        }
                    }

                    ObjectList effects = ParticleManager.getInstance().particles;
                    effects.add(spin);
                    break;
                }
                default:
                    break;
            }
        }

        Camera camera = Camera.getInstance();

        // The bound is re-read on every pass because removal shrinks bullets.size inside the
        // loop.
        for (int i = 0; i < bullets.size; ++i) {
            Shot shot = (Shot) bullets.elements[i];
            if (shot.spawner != null) {
                shot.spawner.position.x = shot.position.x;
                shot.spawner.position.y = shot.position.y;
            }

            // margin is half the shot's image width in 16.16, so a shot is culled only once it is
            // entirely past an edge. A 16-pixel frame gives 8 << 16.
            int margin = Screen.getImageWidth(shot.getFrame()) / 2 << 16;
            int scroll = camera.getPosition();
            int referenceHeight = GameConstants.referenceHeight;
            int referenceWidth = GameConstants.referenceWidth;
            int screenWidth = GameConstants.worldWidth;

            // 16.16 fixed-point division: referenceWidth / screenWidth
            int widthRatio;
            // A zero divisor gives the signed extreme instead of throwing ArithmeticException.
            if (screenWidth == 0) {
                widthRatio = referenceWidth < 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
            } else if (referenceWidth >= 0) {
                // Values below 32768 can be shifted left by 16 in 32 bits. Larger ones are widened
                // to long first, so the shift cannot overflow.
                if (referenceWidth < 32768) {
                    widthRatio = (referenceWidth << 16) / screenWidth;
                } else {
                    widthRatio = (int) (((long) referenceWidth << 16) / screenWidth);
                }
            } else if (referenceWidth > -32768) {
                widthRatio = (referenceWidth << 16) / screenWidth;
            } else {
                widthRatio = (int) (((long) referenceWidth << 16) / screenWidth);
            }

            // 16.16 fixed-point division: referenceHeight / widthRatio
            int viewHeight;
            if (widthRatio == 0) {
                viewHeight = referenceHeight < 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
            } else if (referenceHeight >= 0) {
                // Same overflow guard as the width ratio, now dividing by that ratio.
                if (referenceHeight < 32768) {
                    viewHeight = (referenceHeight << 16) / widthRatio;
                } else {
                    viewHeight = (int) (((long) referenceHeight << 16) / widthRatio);
                }
            } else if (referenceHeight > -32768) {
                viewHeight = (referenceHeight << 16) / widthRatio;
            } else {
                viewHeight = (int) (((long) referenceHeight << 16) / widthRatio);
            }

            // viewHeight works out to about referenceHeight * worldWidth / referenceWidth. For
            // example, 320 * (240 << 16) / 240 gives 320 << 16, so viewLimit is the top of the
            // view above the scroll position.
            int viewLimit = scroll + viewHeight;
            boolean outLeft = shot.position.x < 0 - margin;
            boolean outRight = shot.position.x > GameConstants.worldWidth + margin;
            // Level 4 has no top limit. Shots there leave only through the sides or the bottom, or
            // by no longer being available.
            boolean outTop = SaveData.getInstance().level != 4 && shot.position.y > viewLimit + margin;
            boolean outBottom = shot.position.y < 0 - margin;
            // A shot that is still available when culled counts as a miss and resets the hit
            // streak. A shot that is no longer available is removed without touching the streak.
            if (!shot.available || outLeft || outRight || outTop || outBottom) {
                if (shot.available) {
                    GameStats.getInstance().hitStreak = 0;
                }

                shot.removeFromWorld();
                ActorFactory.getInstance().release(shot);
                ObjectList list = bullets;
                // Removal shifts the later elements down one slot and nulls the freed last slot. i
                // then steps back so the shifted element is visited on the next pass.
                int removeAt = i;
                if (removeAt < 0) {
                    removeAt = list.size + removeAt;
                }
                EngineUtil.arraycopy(list.elements, removeAt + 1, list.elements, removeAt, list.size - removeAt - 1);
                list.elements[--list.size] = null;
                --i;
            }
        }
    }

    /**
     * Draws in a fixed order: carried shield, player, spawner (level 1 only), mine, bomb, mount,
     * hit stars, gun, death effect, then each shot.
     */
    public final void drawSprite() {
        if (carryingShield) {
            // visible is raised only for this draw. The throw in step is what leaves a carried
            // item visible after that.
            shield.visible = true;
            shield.drawSprite();
            shield.visible = false;
        }

        // The sprite is drawn unmirrored while shooting. Mirroring comes back only when
        // setVelocity next sees more than 1.0 of horizontal speed.
        if (shooting) {
            mirrored = false;
        }

        ActorRenderer.getInstance().drawSprite(this);
        if (holdingSpawner && SaveData.getInstance().level == 1) {
            spawner.drawSprite();
        }

        if (insideMine) {
            mine.visible = true;
            mine.drawSprite();
            mine.visible = false;
        }

        if (carryingBomb) {
            bomb.visible = true;
            bomb.drawSprite();
            bomb.visible = false;
        }

        if (riding) {
            mount.visible = true;
            mount.drawSprite();
            mount.visible = false;
        }

        if (wasHit) {
            hitStars.drawSprite();
        }

        if (shooting) {
            gun.setScale(scale);
            gun.setPosition(position);
            gun.drawSprite();
        }

        if (dying) {
            deathEffect.drawSprite();
        }

        for (int i = 0; i < bullets.size; ++i) {
            ((Shot) bullets.elements[i]).drawSprite();
        }
    }

    /**
     * Takes the player out of the world, clears the registry's bullet spawners and drops the item
     * and effect references. Each shot is removed from the world before the list is emptied, and
     * hit stars are removed only if a hit ever created them.
     */
    public final void removeFromWorld() {
        super.removeFromWorld();
        ObjectRegistry.getInstance().bulletSpawners.clear();
        deathEffect = null;
        mine = null;
        mount = null;
        shield = null;
        bomb = null;
        for (int i = 0; i < bullets.size; ++i) {
            ((Shot) bullets.elements[i]).removeFromWorld();
        }

        ObjectList list = bullets;
        while (list.size > 0) {
            list.size--;
            list.elements[list.size] = null;
        }

        if (hitStars != null) {
            hitStars.removeFromWorld();
        }
    }

    /**
     * Sets vertical speed to y and keeps x, and counts the jump in both the per-game and the total
     * stats. The value goes through setVelocity, so the clamps, frame and facing apply.
     */
    private void jump(int y) {
        GameStats.getInstance().lastGameJumps++;
        GameStats.getInstance().totalJumps++;
        scratch.set(velocity);
        scratch.y = y;
        setVelocity(scratch);
        SoundState loader = SoundState.getInstance();
        if (SaveData.getInstance().soundOn) {
            if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
            }
        }
    }

    /**
     * Public form of jump, with the same velocity change and stats counting. onContact uses it for
     * obstacle, flag and mount bounces.
     */
    public final void bounce(int y) {
        GameStats.getInstance().lastGameJumps++;
        GameStats.getInstance().totalJumps++;
        scratch.set(velocity);
        scratch.y = y;
        setVelocity(scratch);
        SoundState loader = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
        }
    }

    /**
     * Another public form, with the same velocity change and jump counting as bounce.
     */
    public final void springUp(int y) {
        GameStats.getInstance().lastGameJumps++;
        GameStats.getInstance().totalJumps++;
        scratch.set(velocity);
        scratch.y = y;
        setVelocity(scratch);
        SoundState loader = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
        }
    }

    /**
     * Fires a bullet toward dir. It is ignored while dead, carrying a bomb or shield, in a gate
     * throw, spinning, or within GameConstants.shotInterval milliseconds of the last shot.
     */
    public final void launch(Vec2 dir) {
        if (alive && !carryingShield && !carryingBomb && !throwing && spin == null) {
            long now;
            // The cooldown runs on elapsed milliseconds. With an interval of 300, a shot at 1000
            // blocks further shots until 1300.
            if ((now = EngineUtil.elapsedMillis()) < lastShotTime + GameConstants.shotInterval) {
                return;
            }

            // dir is normalized and later scaled in place, so the caller's Vec2 is changed by
            // this call.
            dir.normalize();
            // The gun is rotated to match the shot; 102943 is the offset subtracted from the
            // atan2 angle.
            gun.setAngle(102943 - FixedPoint.atan2(dir.y, dir.x));
            shooting = true;
            // The aim animation holds frame 12 once, without looping. onParticleDone catches its
            // end, restores frame 10 and clears shooting.
            FrameAnimation aim = new FrameAnimation(this, aimFrames, aimFrameTimes);
            aim.loop = false;
            ObjectList effects = ParticleManager.getInstance().particles;
            effects.add(aim);
            aimAnimation = aim;

            // Shots are obtained from ActorFactory with kind 11 and initialised here. step hands
            // them back through release when it culls them.
            Shot bullet = (Shot) ActorFactory.getInstance().obtain(11);
            bullet.init();
            scratch.set(dir);
            // Only level 4 uses a separate speed. Level 2 also sets the shot's angle from dir
            // before taking the default speed.
            switch (SaveData.getInstance().level) {
                case 2:
                    bullet.angle = -FixedPoint.atan2(dir.y, dir.x);
                    // falls through
                default:
                    scratch.scale(GameConstants.bulletSpeed);
                    break;
                case 4:
                    scratch.scale(GameConstants.bulletSpeedLevel4);
                    break;
            }

            bullet.setVelocity(scratch);
            scratch.set(position);
            // The shot appears 20 units (1310720) along the normalized dir from the player's
            // position.
            dir.scale(1310720);
            scratch.add(dir);
            bullet.setPosition(scratch);
            ObjectList list = bullets;
            list.add(bullet);
            // The cooldown restarts only after a shot has actually been created and added.
            lastShotTime = now;

            SoundState loader = SoundState.getInstance();
            if (SaveData.getInstance().soundOn) {
                if (SaveData.getInstance().level == 3) {
                    if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
                    }
                    return;
                }
                if (SaveData.getInstance().level == 4) {
                    if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
                    }
                    return;
                }
                if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
                }
            }
        }
    }

    /**
     * Caps upward velocity at 5.0 (327680) so the hit cannot add to a rising jump.
     */
    public final void takeHit() {
        GameStats.getInstance().enemyHits++;
        wasHit = true;
        // Example: a rising speed of 8.0 (524288) becomes 5.0. Slower or falling speeds are left
        // unchanged.
        if (velocity.y > 327680) {
            velocity.y = 327680;
        }

        // Each hit creates a new hit-star spawner. step positions it and drawSprite draws it from
        // now on, since wasHit is set.
        hitStars = new ParticleSpawner();
        hitStars.init();
    }

    /**
     * Starts the shrink transform: the player stops taking part in physics and collision until
     * endTransform, and the shrink motion's end is reported through onParticleDone.
     */
    public final void beginTransform(Vec2 dir) {
        gravityOn = false;
        collidable = false;
        checksContacts = false;
        velocity.set(0, 0);
        // The ShrinkMover receives dir and GameConstants.shrinkTime. shrunk stays true for
        // wasShrunk until the next restart.
        shrinkMotion = new ShrinkMover(this, dir, GameConstants.shrinkTime);
        ObjectList effects = ParticleManager.getInstance().particles;
        effects.add(shrinkMotion);
        shrunk = true;
    }

    /**
     * Turns physics and collision back on after beginTransform. With a shrink motion present, it
     * resets the scale through that motion and removes it; otherwise the scale is set straight to
     * 1.0 (65536). Each call lowers the abductions stat by one.
     */
    public final void endTransform() {
        gravityOn = true;
        collidable = true;
        checksContacts = true;
        if (shrinkMotion != null) {
            ((ShrinkMover) shrinkMotion).resetScale();
            shrinkMotion.remove();
        } else {
            super.setScale(65536);
        }

        GameStats.getInstance().abductions--;
    }

    /**
     * Returns the shared scratch vector, so the result is overwritten by its next use and must
     * be copied if kept.
     */
    public final Vec2 viewPosition() {
        // Example: a player at y = 300 << 16 with the camera at 250 << 16 gives a view y of 50 <<
        // 16. x is unchanged.
        Camera camera = Camera.getInstance();
        scratch.set(position);
        scratch.y -= camera.getPosition();
        return scratch;
    }

    public final void setPosition(Vec2 val) {
        // During the death freeze every position update is dropped, so the player stays where
        // startDying caught it.
        if (freezeTicks > 0) {
            return;
        }

        // wrap horizontally
        if (val.x > GameConstants.worldWidth) {
            val.x -= GameConstants.worldWidth;
        }

        // val is changed in place, so a caller that passes position sees it wrapped. With
        // worldWidth 240 << 16, x = 250 << 16 becomes 10 << 16, and x = -5 << 16 becomes 235 <<
        // 16.
        if (val.x < 0) {
            val.x += GameConstants.worldWidth;
        }

        // Height is whole pixels (y >> 16) plus camera progress. The score is height minus 200,
        // never below 0: height 450 scores 250, and height 150 scores 0.
        if ((val.y >> 16) + Camera.getInstance().getProgress() > maxHeight) {
            maxHeight = (val.y >> 16) + Camera.getInstance().getProgress();
            ScoreTracker.getInstance().setScore(MathUtil.max(maxHeight - 200, 0));
        }

        // Falling below the scroll line kills the player once, unless a demo. A fall is counted
        // only when the player was not hit.
        if (alive && val.y < Camera.getInstance().getPosition() && !demo) {
            if (!wasHit) {
                GameStats.getInstance().falls++;
            }

            alive = false;
            SoundState loader = SoundState.getInstance();
            if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
            }
        }

        // The parent setPosition runs last, so it receives the wrapped value.
        super.setPosition(val);
    }

    /**
     * Clamps velocity: y is never below GameConstants.minVelocityY and x stays within plus or minus
     * GameConstants.maxVelocityX. A non-positive y marks the player falling.
     */
    public final void setVelocity(Vec2 val) {
        // As in setPosition, the clamps write into val itself, so the caller's vector holds the
        // clamped value.
        if (val.y < GameConstants.minVelocityY) {
            val.y = GameConstants.minVelocityY;
        }

        if (val.x > GameConstants.maxVelocityX) {
            val.x = GameConstants.maxVelocityX;
        }

        if (val.x < -GameConstants.maxVelocityX) {
            val.x = -GameConstants.maxVelocityX;
        }

        // A vertical speed of zero counts as falling, so the top of a jump already lets landing
        // contacts act.
        if (val.y > 0) {
            falling = false;
        } else {
            falling = true;
        }

        // Frame and facing are left alone while spinning. Facing changes only past 1.0 (65536) of
        // horizontal speed, so small drift keeps the current direction.
        if (spin == null) {
            // Frame 11 is used when rising faster than GameConstants.risingThreshold and not
            // riding. Frame 12 is used whenever shooting, and frame 10 otherwise.
            if (!riding && val.y > GameConstants.risingThreshold) {
                if (shooting) {
                    frame = 12;
                } else {
                    frame = 11;
                }
            } else if (shooting) {
                frame = 12;
            } else {
                frame = 10;
            }

            if (val.x > 65536) {
                facing = 1;
                mirrored = true;
            }

            if (val.x < -65536) {
                facing = 0;
                mirrored = false;
            }
        }

        super.setVelocity(val);
    }

    public final boolean isFalling() {
        return falling;
    }

    /**
     * Marks the player falling without touching velocity, so onContact treats the next contact as
     * a landing.
     */
    public final void land() {
        falling = true;
    }

    /**
     * Fills the bounds as x, y, width and height in pixels. When falling only the bottom quarter
     * of the body counts, lowered by a quarter of the mount's height while riding.
     */
    public final void computeBounds(int[] bounds) {
        // Example: a 32 by 48 body at (100, 200) that is not falling gives x 84, y 224, width 32,
        // height 48. When falling, it gives y 188 and height 12, with x and width unchanged.
        if (falling) {
            if (riding) {
                bounds[0] = position.x - size.x / 2 >> 16;
                bounds[1] = position.y - size.y / 4 - mount.size.y / 4 >> 16;
                bounds[2] = size.x >> 16;
                bounds[3] = size.y / 4 >> 16;
            } else {
                bounds[0] = position.x - size.x / 2 >> 16;
                bounds[1] = position.y - size.y / 4 >> 16;
                bounds[2] = size.x >> 16;
                bounds[3] = size.y / 4 >> 16;
            }

        } else {
            bounds[0] = position.x - size.x / 2 >> 16;
            bounds[1] = position.y + size.y / 2 >> 16;
            bounds[2] = size.x >> 16;
            bounds[3] = size.y >> 16;
        }
    }

    /**
     * Contact handling is skipped entirely during the mine sequence. Obstacles only act when the
     * player is falling.
     */
    public final void onContact(PhysicsActor other) {
        if (!insideMine) {
            if (other instanceof Obstacle) {
                if (falling) {
                    Obstacle obstacle = (Obstacle) other;
                    // A bubble is only ticked. It neither moves nor bounces the player and leaves
                    // flagStreak as it is.
                    if (other instanceof Bubble) {
                        obstacle.tick();
                    } else {
                        // While riding, the player is placed on the obstacle raised by the mount's
                        // full height and bounces at GameConstants.rideJumpSpeed without ticking
                        // the obstacle. position.y is written directly, so wrapping and the fall
                        // check wait for the next setPosition.
                        if (riding) {
                            position.y = obstacle.position.y + obstacle.size.y / 2 + size.y / 2 + mount.size.y;
                            bounce(GameConstants.rideJumpSpeed);
                        } else if (other instanceof Cannon || other instanceof Gear) {
                            // Cannons and gears are ticked before the bounce. Plain obstacles are
                            // ticked after the jump, and demo runs use a different jump speed for
                            // them.
                            position.y = obstacle.position.y + obstacle.size.y / 2 + size.y / 2;
                            obstacle.tick();
                            bounce(GameConstants.jumpSpeed);
                        } else {
                            position.y = obstacle.position.y + obstacle.size.y / 2 + size.y / 2;
                            if (demo) {
                                jump(GameConstants.flippedJumpSpeed);
                            } else {
                                jump(GameConstants.jumpSpeed);
                            }

                            obstacle.tick();
                        }

                        flagStreak = 0;
                    }
                }
            } else {
                // A falling contact is a stomp. The cast sends a Ufo to its own onStomped, and any
                // other enemy to Enemy's. Contact while rising calls onTouched instead.
                if (other instanceof Enemy) {
                    if (falling) {
                        if (other instanceof Ufo) {
                            ((Ufo) other).onStomped(this);
                        } else {
                            ((Enemy) other).onStomped(this);
                        }

                        // Stomps on a Pulser or ShieldState do not count toward the stomp awards.
                        if (!(other instanceof Pulser) && !(other instanceof ShieldState)) {
                            ++stompCount;
                        }

                        // The awards unlock at 10 and 30 stomps in a run. Each posts a pending
                        // message from the resource table, and its unlocked flag stops it from
                        // firing twice.
                        if (!PlayerStats.getInstance().stomperUnlocked && stompCount >= 10) {
                            PlayerStats.getInstance().stomperUnlocked = true;
                            PlayerStats stats = PlayerStats.getInstance();
                            String text = ResourceTable.getString(20);
                            stats.messagePending = true;
                            stats.message = text;
                        }

                        if (!PlayerStats.getInstance().superStomperUnlocked && stompCount >= 30) {
                            PlayerStats.getInstance().superStomperUnlocked = true;
                            PlayerStats stats = PlayerStats.getInstance();
                            String text = ResourceTable.getString(22);
                            stats.messagePending = true;
                            stats.message = text;
                        }
                    } else {
                        ((Enemy) other).onTouched(this);
                    }

                    flagStreak = 0;
                }

                if (other instanceof Flag) {
                    // Only a falling, non-riding player bounces off a flag, which switches to
                    // frame 89. A contact while rising or riding changes nothing here.
                    if (falling && !riding) {
                        Flag flag = (Flag) other;
                        flag.frame = 89;
                        position.y = flag.position.y + flag.size.y / 2 + size.y / 2;
                        bounce(GameConstants.flagJumpSpeed);
                        // flagStreak grows only on consecutive flag bounces; every other kind of
                        // contact resets it.
                        ++flagStreak;
                        // Thresholds 3 and 5 unlock the hopper and master awards. For example,
                        // five flag bounces in a row, with no other contact in between, unlock
                        // both.
                        if (!PlayerStats.getInstance().flagHopperUnlocked && flagStreak >= 3) {
                            PlayerStats.getInstance().flagHopperUnlocked = true;
                            PlayerStats stats = PlayerStats.getInstance();
                            String text = ResourceTable.getString(16);
                            stats.messagePending = true;
                            stats.message = text;
                        }

                        if (!PlayerStats.getInstance().flagMasterUnlocked && flagStreak >= 5) {
                            PlayerStats.getInstance().flagMasterUnlocked = true;
                            PlayerStats stats = PlayerStats.getInstance();
                            String text = ResourceTable.getString(18);
                            stats.messagePending = true;
                            stats.message = text;
                        }
                    }
                } else {
                    // Any non-obstacle contact that is not a flag resets the streak here, so a
                    // pickup breaks it too.
                    flagStreak = 0;
                }

                if (other instanceof Gate) {
                    if (falling && !riding) {
                        Gate gate = (Gate) other;
                        // The gate is taken out of contacts and collision, and plays its opening
                        // frames 92, 91, 90 once.
                        gate.checksContacts = false;
                        gate.collidable = false;
                        FrameAnimation open = new FrameAnimation(gate, new int[]{92, 91, 90}, new int[]{GameConstants.gateFrameTime, GameConstants.gateFrameTime, GameConstants.gateFrameTime});
                        open.loop = false;
                        ObjectList effects = ParticleManager.getInstance().particles;
                        effects.add(open);
                        gate.lockSprite = open;
                        // The player is placed on the gate's top before distance is measured.
                        // distance therefore equals half the gate's height plus half the player's,
                        // minus half the scaled frame height.
                        position.y = gate.position.y + gate.size.y / 2 + size.y / 2;
                        throwing = true;
                        throwStep = 1;
                        // distance is how far the player's feet are above the gate, using half the
                        // scaled frame height in 16.16. Two sixths of it are applied per throw step.
                        int distance = position.y - (FixedMath.unscale(Screen.getImageHeight(frame)) / 2 << 16) - gate.position.y;
                        throwSpeed = distance / 6;
                        // Velocity is zeroed directly and gravity is turned off, so only the throw
                        // steps move the player until step 3 jumps.
                        velocity.set(0, 0);
                        position.y += 2 * throwSpeed;
                        setPosition(position);
                        gravityOn = false;
                        SoundState loader = SoundState.getInstance();
                        if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
                        }
                    }

                    flagStreak = 0;
                }

                if (other instanceof BombPickup) {
                    // Bomb and shield pickups are refused while either one is carried. The return
                    // also skips the mine, spawner and chaser checks for this contact.
                    if (carryingShield || carryingBomb) {
                        return;
                    }

                    GameStats.getInstance().bombsPicked++;
                    // Picking something up cancels an active spin and restores the standing
                    // frame and sprite offset.
                    if (spin != null) {
                        spin.remove();
                        spin = null;
                        angle = 0;
                        frame = 10;
                        drawOffset.x = 0;
                        drawOffset.y = FixedMath.designToScreen(6);
                    }

                    bomb = (BombPickup) other;
                    bomb.reset();
                    carryingBomb = true;
                    bombStep = 1;
                    gravityOn = false;
                    // The carry starts by rising at 2.0 (131072) with gravity off. step's bomb
                    // sequence takes over from here.
                    velocity.y = 131072;
                    bombTicks = 0;
                    FrameAnimation pickup = new FrameAnimation(bomb, new int[]{81, 82, 83}, new int[]{GameConstants.bombFrameTime, GameConstants.bombFrameTime, GameConstants.bombFrameTime});
                    pickup.loop = true;
                    ObjectList effects = ParticleManager.getInstance().particles;
                    effects.add(pickup);
                    bomb.fuseSprite = pickup;
                    // The item is detached from its owning obstacle, whose attachmentKind is reset, so it
                    // is owned only by the player from here on.
                    Obstacle owner = bomb.owner;
                    owner.attachTo(null);
                    owner.attachmentKind = 0;
                    bomb.owner = null;
                    ++bombPickups;
                    if (!PlayerStats.getInstance().bombCarrierUnlocked && bombPickups >= 3) {
                        PlayerStats.getInstance().bombCarrierUnlocked = true;
                        PlayerStats stats = PlayerStats.getInstance();
                        String text = ResourceTable.getString(32);
                        stats.messagePending = true;
                        stats.message = text;
                    }

                    SoundState loader = SoundState.getInstance();
                    if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
                        // step keeps refreshing this sound id while the bomb is carried, and sets
                        // it back to -1 after the carry ends.
                        bombSoundId = loader.soundIds[0];
                    } else {
                        bombSoundId = -1;
                    }
                    flagStreak = 0;
                }

                if (other instanceof ShieldPickup) {
                    if (carryingShield || carryingBomb) {
                        return;
                    }

                    GameStats.getInstance().shieldsPicked++;
                    if (spin != null) {
                        spin.remove();
                        spin = null;
                        angle = 0;
                        frame = 10;
                        drawOffset.x = 0;
                        drawOffset.y = FixedMath.designToScreen(6);
                    }

                    shield = (ShieldPickup) other;
                    shield.reset();
                    carryingShield = true;
                    shieldStep = 1;
                    gravityOn = false;
                    // The shield starts a faster rise, 9.0 (589824), and is placed at step's carry
                    // offset right away.
                    velocity.y = 589824;
                    shieldTicks = 0;
                    FrameAnimation pickup = new FrameAnimation(shield, new int[]{71, 72, 73}, new int[]{GameConstants.shieldFrameTime, GameConstants.shieldFrameTime, GameConstants.shieldFrameTime});
                    pickup.loop = true;
                    ObjectList effects = ParticleManager.getInstance().particles;
                    effects.add(pickup);
                    shield.shadowSprite = pickup;
                    scratch.set(position);
                    scratch.y -= 786432;
                    if (facing == 1) {
                        shield.setMirrored(true);
                        scratch.x -= 1245184;
                    } else {
                        scratch.x += 1245184;
                        shield.setMirrored(false);
                    }

                    shield.setPosition(scratch);
                    Obstacle owner = shield.owner;
                    owner.attachTo(null);
                    owner.attachmentKind = 0;
                    shield.owner = null;
                    ++shieldPickups;
                    if (!PlayerStats.getInstance().shieldBearerUnlocked && shieldPickups >= 3) {
                        PlayerStats.getInstance().shieldBearerUnlocked = true;
                        PlayerStats stats = PlayerStats.getInstance();
                        String text = ResourceTable.getString(34);
                        stats.messagePending = true;
                        stats.message = text;
                    }

                    SoundState loader = SoundState.getInstance();
                    if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
                        shieldSoundId = loader.soundIds[0];
                    } else {
                        shieldSoundId = -1;
                    }
                    flagStreak = 0;
                }

                if (other instanceof MinePickup) {
                    if (carryingShield || carryingBomb) {
                        return;
                    }

                    GameStats.getInstance().minesPicked++;
                    if (spin != null) {
                        spin.remove();
                        spin = null;
                        angle = 0;
                        frame = 10;
                        drawOffset.x = 0;
                        drawOffset.y = FixedMath.designToScreen(6);
                    }

                    mine = (MinePickup) other;
                    mine.reset();
                    // The player moves to the mine's position and turns invisible. velocity.y is
                    // zeroed, so the mine sequence starts from rest.
                    position.x = mine.position.x;
                    position.y = mine.position.y;
                    visible = false;
                    insideMine = true;
                    mineStep = 1;
                    gravityOn = false;
                    velocity.y = 0;
                    mineTicks = 0;
                    FrameAnimation pickup = new FrameAnimation(mine, new int[]{242, 243, 244}, new int[]{GameConstants.mineFrameTime, GameConstants.mineFrameTime, GameConstants.mineFrameTime});
                    pickup.loop = true;
                    ObjectList effects = ParticleManager.getInstance().particles;
                    effects.add(pickup);
                    mine.topSprite = pickup;
                    Obstacle owner = mine.owner;
                    owner.attachTo(null);
                    owner.attachmentKind = 0;
                    mine.owner = null;
                    SoundState loader = SoundState.getInstance();
                    if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
                        mineSoundId = loader.soundIds[0];
                    } else {
                        mineSoundId = -1;
                    }
                    flagStreak = 0;
                }

                // A spawner is taken whether or not the player is falling or already carrying. A
                // second spawner replaces the reference to the first.
                if (other instanceof Spawner) {
                    holdingSpawner = true;
                    spawner = (Spawner) other;
                    spawner.reset();
                    spawner.mirrored = mirrored;
                    Obstacle owner = spawner.owner;
                    owner.attachTo(null);
                    owner.attachmentKind = 0;
                    spawner.owner = null;
                }

                // Mounting needs a falling player who is not already riding. attach links the
                // chaser to the player, and the ride timer starts from zero.
                if (!riding && other instanceof Chaser) {
                    if (falling) {
                        riding = true;
                        mount = (Chaser) other;
                        mount.attach(this);
                        mountTicks = 0;
                        Obstacle owner = mount.owner;
                        owner.attachTo(null);
                        owner.attachmentKind = 0;
                        mount.owner = null;
                        bounce(GameConstants.rideJumpSpeed);
                    }
                }

            }
        }
    }

    /**
     * Called when a behaviour finishes. Each reference is compared in turn, so one callback can
     * clear the spin, the shrink motion or the aim animation.
     */
    public final void onParticleDone(Particle particle) {
        if (particle == spin) {
            // The null check covers the case where particle and spin are both null, which the
            // equality test alone would let through.
            if (spin != null) {
                spin.remove();
                spin = null;
                angle = 0;
                frame = 10;
                drawOffset.x = 0;
                drawOffset.y = FixedMath.designToScreen(6);
            }
        }

        if (particle == shrinkMotion) {
            // A finished shrink ends the run for the player: physics is off, the player is hidden
            // and no longer alive.
            physicsOn = false;
            falling = false;
            shrinkMotion.remove();
            shrinkMotion = null;
            alive = false;
            visible = false;
        }

        // A finished aim animation ends the shooting pose and brings back the standing frame.
        if (particle == aimAnimation) {
            aimAnimation.remove();
            aimAnimation = null;
            frame = 10;
            shooting = false;
        }

        if (particle == null) {
            ((Particle) null).remove();
        }

    }

    /**
     * Starts the death sequence: collision off, 21845 ticks of freeze, the effect placed on the
     * player, and a hit taken, which also caps upward speed.
     */
    public final void startDying(ShieldState effect) {
        collidable = false;
        checksContacts = false;
        velocity.set(0, 0);
        // step counts freezeTicks down by dt. While it is positive, setPosition ignores moves and
        // step keeps velocity at zero.
        freezeTicks = 21845;
        dying = true;
        deathEffect = effect;
        scratch.set(position.x, position.y);
        deathEffect.setPosition(scratch);
        // takeHit runs after velocity is already zero, so its speed cap changes nothing here. It
        // still sets wasHit, which keeps a later fall from being counted.
        takeHit();
    }

    /**
     * Pixels plus camera progress, as tracked in setPosition.
     */
    public final int getMaxHeight() {
        return maxHeight;
    }

    public final boolean isAlive() {
        return alive;
    }

    /**
     * In this class, only this method makes alive true.
     */
    public final void revive() {
        alive = true;
    }

    /**
     * True while any carry, the mine, a ride or a held spawner is active. Shots, spin and the gate
     * throw are not counted.
     */
    public final boolean isBusy() {
        return carryingShield || carryingBomb || insideMine || riding || holdingSpawner;
    }

    public final boolean wasShrunk() {
        return shrunk;
    }

    public final boolean isShooting() {
        return shooting;
    }

    public final boolean isCarryingBomb() {
        return carryingBomb;
    }

    public final boolean isCarryingShield() {
        return carryingShield;
    }

    public final boolean isHoldingSpawner() {
        return holdingSpawner;
    }

    public final boolean isRiding() {
        return riding;
    }

    public final boolean isInsideMine() {
        return insideMine;
    }

    public final int getShieldPickups() {
        return shieldPickups;
    }

    /**
     * These overrides only pass the call on to the parent.
     */
    public final void setMirrored(boolean mirrored) {
        super.setMirrored(mirrored);
    }

    public final int getOpacity() {
        return super.getOpacity();
    }

    public final void setOpacity(int value) {
        super.setOpacity(value);
    }

    public final void setAngle(int value) {
        super.setAngle(value);
    }

    public final void setScale(int value) {
        super.setScale(value);
    }

    public final void setFrame(int value) {
        super.setFrame(value);
    }

}
