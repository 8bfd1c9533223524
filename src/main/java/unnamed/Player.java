package unnamed;

public final class Player extends PhysicsActor {

    // Actor's shared scratch vector, under the name this class uses for it.
    private static final Vec2 Origin = scratch;

    private static int[] shapeIds = {12};
    private static int[] shapeIdsAlt = {GameConstants.shootFrameTime};

    private Particle tether;
    private Particle shieldEffect;

    private boolean flipped;
    private int maxHeight;

    private boolean alive;
    private boolean transformed;

    private boolean throwing;
    private int throwStep;
    private int throwSpeed;

    private boolean hasStage;
    private Spawner stage;
    private int stageAStep;

    private boolean phaseB;
    private BombPickup bodyB;
    private int stageBTicks;
    private int pendingIdA = -1;

    private boolean phaseA;
    private ShieldPickup bodyC;
    private int phaseCStep;
    private int phaseCTicks;
    private int pendingIdB = -1;

    private MinePickup bodyD;
    private boolean dying;
    private int dyingStep;
    private int dyingTicks;
    private int pendingIdC = -1;

    private long lastTick;
    private boolean carrying;

    private boolean grounded;
    private ParticleSpawner cooldown;
    private boolean cooling;
    private int facing;
    private int freezeTicks;

    private ShieldState deathEffect;
    private boolean exploding;

    private boolean riding;
    private Chaser mount;
    private int mountTicks;

    private int hitCount;
    private int hitStreak;
    private int specialCount;
    private int bonusCount;

    private Actor ticker;

    private Particle anchor;
    private ObjectList children = new ObjectList();

    /**
     * Resets the player for a new run. Pending sound ids go back to -1, the "none" marker that
     * every update branch tests for.
     */
    public final void restart(boolean flipped) {
        super.init();
        this.flipped = flipped;
        pendingIdB = -1;
        pendingIdC = -1;
        pendingIdA = -1;
        size.set(GameConstants.playerWidth, GameConstants.playerHeight);
        int offsetY = FixedMath.designToScreen(6);
        drawOffset.x = 0;
        drawOffset.y = offsetY;
        frame = 10;
        grounded = false;
        gravityOn = false;
        maxHeight = 0;
        checksContacts = true;
        collidable = true;
        // Backdates the last shot by one interval so the first launch call is not blocked by the
        // fire-rate check.
        lastTick = EngineUtil.elapsedMillis() - GameConstants.shotInterval;

        // Clears the bullet list while nulling every slot, so released bullets are not held by the
        // backing array.
        ObjectList list = children;
        while (list.size > 0) {
            list.size--;
            list.elements[list.size] = null;
        }

        accelY = 0;
        facing = 1;
        mirrored = true;
        tether = null;
        transformed = false;
        hasStage = false;
        phaseA = false;
        phaseB = false;
        riding = false;
        carrying = false;
        exploding = false;

        // A fresh ticker per run; its sprite offset matches the player's own row offset so the two
        // line up when drawn together.
        ticker = new Actor();
        ticker.setFrame(14);
        int tickerOffsetY = FixedMath.designToScreen(6);
        ticker.drawOffset.x = 0;
        ticker.drawOffset.y = tickerOffsetY;

        hitStreak = 0;
        specialCount = 0;
        bonusCount = 0;
        hitCount = 0;
    }

    /**
     * Per-frame update, with i as the elapsed time added to every phase timer. Order matters: the
     * death freeze runs first, then the carried items, the mount, the cooldown effect and the gate
     * throw, and bullets are culled last.
     */
    public final void step(int i) {
        // While exploding, the freeze counter counts down and velocity stays zero until it runs
        // out; the death effect is kept a fixed distance below the player on every frame.
        if (exploding) {
            freezeTicks -= i;
            if (freezeTicks > 0) {
                velocity.set(0, 0);
            }
            Origin.set(position.x, position.y - 1638400);
            deathEffect.setPosition(Origin);
        }

        // A held spawner follows the player 5 units ahead in the facing direction and burns its
        // lifetime; once lifetime reaches zero it is hidden, moved off-screen and released.
        if (hasStage) {
            stage.mirrored = mirrored;
            Origin.set(position);
            if (facing == 1) {
                Origin.x += 327680;
            } else {
                Origin.x -= 327680;
            }

            stage.setPosition(Origin);
            stage.lifetime -= i;
            boolean stageActive;
            if (stage.lifetime <= 0) {
                stage.visible = false;
                stage.position.set(0, -1310720);
                if (stage.shotSprite != null) {
                    stage.shotSprite.remove();
                    stage.shotSprite = null;
                }
                stageActive = false;
            } else {
                // In the last stretch of lifetime the spawner warns it is ending: on level 1 with
                // a looping two-frame blink started only once, on other levels by flickering
                // visibility at random.
                if (stage.lifetime < 196608) {
                    if (SaveData.getInstance().level == 1) {
                        if (!stage.fired) {
                            if (stage.shotSprite != null) {
                                stage.shotSprite.remove();
                                stage.shotSprite = null;
                            }
                            stage.fired = true;
                            FrameAnimation blink = new FrameAnimation(stage, new int[]{85, 87}, new int[]{GameConstants.spawnerFrameTime, GameConstants.spawnerFrameTime});
                            blink.loop = true;
                            ObjectList effects = ParticleManager.getInstance().particles;
                            // The scene list grows by doubling when full; this assumes its backing
                            // array is never empty, since doubling a zero length would still leave
                            // no room.
                            if (effects.size == effects.elements.length) {
                                Object[] grown = new Object[effects.size << 1];
                                EngineUtil.arraycopy(effects.elements, 0, grown, 0, effects.size);
                                effects.elements = grown;
                            }
                            effects.elements[effects.size++] = blink;
                            stage.shotSprite = blink;
                        }
                    } else if (EngineUtil.randomBelow(3) <= 0) {
                        stage.visible = false;
                    } else {
                        stage.visible = true;
                    }
                }
                stageActive = true;
            }

            if (!stageActive) {
                stage = null;
                hasStage = false;
            }
        }

        // Bomb carry sequence, driven by stageAStep 1 to 4 and stageBTicks. Step 1 rises, step 2
        // holds, step 3 sinks and switches the bomb to its thrown frame, and step 4 throws it and
        // restores physics.
        if (phaseB) {
            stageBTicks += i;
            if (pendingIdA != -1) {
                SoundState.getInstance();
                SoundState loader = SoundState.getInstance();
                if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
                    pendingIdA = loader.soundIds[0];
                } else {
                    pendingIdA = -1;
                }
            }

            Origin.set(position);
            if (SaveData.getInstance().level != 2 && SaveData.getInstance().level != 3) {
                Origin.y += 1703936;
            } else {
                Origin.y += 1900544;
            }

            // Frame 10 is the standing frame that restart and the tether reset set; in it the
            // carried bomb is drawn higher still.
            if (frame == 10) {
                Origin.y += 327680;
            }

            if (facing == 1) {
                bodyB.setMirrored(false);
            } else {
                bodyB.setMirrored(true);
            }

            bodyB.setPosition(Origin);
            switch (stageAStep) {
                case 1:
                    velocity.y += 7208;
                    if (stageBTicks >= 87381) {
                        stageAStep = 2;
                    }
                    break;
                case 2:
                    if (stageBTicks >= 185685) {
                        stageAStep = 3;
                    }
                    break;
                case 3:
                    velocity.y -= 9175;
                    if (stageBTicks >= 212992) {
                        if (bodyB.fuseSprite != null) {
                            bodyB.fuseSprite.remove();
                            bodyB.fuseSprite = null;
                        }
                        bodyB.frame = 80;
                    }

                    if (stageBTicks >= 218453) {
                        stageAStep = 4;
                    }
                    break;
                case 4: {
                    // The carry state is cleared before the throw is set up so the next update no
                    // longer runs this block, and bodyB is released last because the throw still
                    // uses it.
                    stageAStep = 0;
                    stageBTicks = 0;
                    phaseB = false;
                    gravityOn = true;
                    // The throw velocity starts from the player's own velocity, with 2.0 up and
                    // 3.0 sideways in the facing direction added (131072 and 196608 in 16.16).
                    Origin.set(velocity);
                    Origin.y += 131072;
                    if (facing == 1) {
                        Origin.x += 196608;
                    } else {
                        Origin.x -= 196608;
                    }

                    bodyB.setVelocity(Origin);
                    bodyB.physicsOn = true;
                    bodyB.friction = new Vec2(3276, 0);
                    bodyB.accelY = -32768;
                    EaseMover motion;
                    if (facing == 1) {
                        motion = new EaseMover(bodyB, 0, 411774, GameConstants.bombThrowTime, true);
                    } else {
                        motion = new EaseMover(bodyB, 411774, 0, GameConstants.bombThrowTime, true);
                    }
                    ObjectList effects = ParticleManager.getInstance().particles;
                    if (effects.size == effects.elements.length) {
                        Object[] grown = new Object[effects.size << 1];
                        EngineUtil.arraycopy(effects.elements, 0, grown, 0, effects.size);
                        effects.elements = grown;
                    }
                    effects.elements[effects.size++] = motion;
                    bodyB.blastSprite = motion;
                    bodyB.visible = true;
                    bodyB = null;
                    break;
                }
                default:
                    break;
            }
        } else if (pendingIdA != -1) {
            SoundState.getInstance();
            pendingIdA = -1;
        }

        // Shield carry sequence, driven by phaseCStep 1 to 6. It swaps from the pickup loop to the
        // hold loop and then to the release loop before the throw in step 6.
        if (phaseA) {
            if (pendingIdB != -1) {
                SoundState.getInstance();
                SoundState loader = SoundState.getInstance();
                if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
                    pendingIdB = loader.soundIds[0];
                } else {
                    pendingIdB = -1;
                }
            }

            phaseCTicks += i;
            Origin.set(position);
            Origin.y -= 786432;
            if (facing == 1) {
                // The shield sits behind the player, so its mirroring and x offset are the reverse
                // of the facing direction; onContact places it the same way so it does not jump on
                // the first frame.
                bodyC.setMirrored(true);
                Origin.x -= 1245184;
            } else {
                Origin.x += 1245184;
                bodyC.setMirrored(false);
            }

            bodyC.setPosition(Origin);
            switch (phaseCStep) {
                case 1:
                    velocity.y += 11141;
                    if (phaseCTicks >= 32768) {
                        if (bodyC.shadowSprite != null) {
                            bodyC.shadowSprite.remove();
                            bodyC.shadowSprite = null;
                        }

                        FrameAnimation hold = new FrameAnimation(bodyC, new int[]{74, 75, 76}, new int[]{GameConstants.shieldFrameTime, GameConstants.shieldFrameTime, GameConstants.shieldFrameTime});
                        hold.loop = true;
                        ObjectList effects = ParticleManager.getInstance().particles;
                        if (effects.size == effects.elements.length) {
                            Object[] grown = new Object[effects.size << 1];
                            EngineUtil.arraycopy(effects.elements, 0, grown, 0, effects.size);
                            effects.elements = grown;
                        }
                        effects.elements[effects.size++] = hold;
                        bodyC.baseSprite = hold;
                        phaseCStep = 2;
                    }
                    break;
                case 2:
                    velocity.y += 11141;
                    if (phaseCTicks >= 65536) {
                        phaseCStep = 3;
                    }
                    break;
                case 3:
                    if (phaseCTicks >= 150732) {
                        phaseCStep = 4;
                    }
                    break;
                case 4:
                    velocity.y -= 9175;
                    if (phaseCTicks >= 185685) {
                        phaseCStep = 5;
                        if (bodyC.baseSprite != null) {
                            bodyC.baseSprite.remove();
                            bodyC.baseSprite = null;
                        }

                        FrameAnimation release = new FrameAnimation(bodyC, new int[]{77, 78, 79}, new int[]{GameConstants.shieldFrameTime, GameConstants.shieldFrameTime, GameConstants.shieldFrameTime});
                        release.loop = true;
                        ObjectList effects = ParticleManager.getInstance().particles;
                        if (effects.size == effects.elements.length) {
                            Object[] grown = new Object[effects.size << 1];
                            EngineUtil.arraycopy(effects.elements, 0, grown, 0, effects.size);
                            effects.elements = grown;
                        }
                        effects.elements[effects.size++] = release;
                        bodyC.topSprite = release;
                    }
                    break;
                case 5:
                    if (phaseCTicks >= 196608) {
                        phaseCStep = 6;
                    }
                    break;
                case 6: {
                    phaseCStep = 0;
                    phaseCTicks = 0;
                    phaseA = false;
                    gravityOn = true;
                    Origin.set(velocity);
                    bodyC.setVelocity(Origin);
                    if (bodyC.topSprite != null) {
                        bodyC.topSprite.remove();
                        bodyC.topSprite = null;
                    }
                    bodyC.frame = 79;
                    bodyC.physicsOn = true;
                    bodyC.accelY = -32768;
                    EaseMover motion;
                    // The arguments are swapped compared with the bomb throw, which tests facing
                    // == 1 instead of facing == 0.
                    if (facing == 0) {
                        motion = new EaseMover(bodyC, 0, 411774, GameConstants.shieldThrowTime, true);
                    } else {
                        motion = new EaseMover(bodyC, 411774, 0, GameConstants.shieldThrowTime, true);
                    }
                    ObjectList effects = ParticleManager.getInstance().particles;
                    if (effects.size == effects.elements.length) {
                        Object[] grown = new Object[effects.size << 1];
                        EngineUtil.arraycopy(effects.elements, 0, grown, 0, effects.size);
                        effects.elements = grown;
                    }
                    effects.elements[effects.size++] = motion;
                    bodyC.sideSprite = motion;
                    bodyC.visible = true;
                    bodyC = null;
                    break;
                }
                default:
                    break;
            }
        } else if (pendingIdB != -1) {
            SoundState.getInstance();
            pendingIdB = -1;
        }

        // Mine sequence: the player is hidden and rides inside the mine, which follows the
        // player's position. Step 6 makes the player visible again and throws the mine.
        if (dying) {
            dyingTicks += i;
            if (pendingIdC != -1) {
                SoundState.getInstance();
                SoundState loader = SoundState.getInstance();
                if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
                    pendingIdC = loader.soundIds[0];
                } else {
                    pendingIdC = -1;
                }
            }

            Origin.set(position);
            Origin.y -= 786432;
            bodyD.setPosition(Origin);
            switch (dyingStep) {
                case 1:
                    velocity.y += 11141;
                    if (dyingTicks >= 21845) {
                        if (bodyD.topSprite != null) {
                            bodyD.topSprite.remove();
                            bodyD.topSprite = null;
                        }

                        FrameAnimation hold = new FrameAnimation(bodyD, new int[]{245, 246, 247}, new int[]{GameConstants.mineFrameTime, GameConstants.mineFrameTime, GameConstants.mineFrameTime});
                        hold.loop = true;
                        ObjectList effects = ParticleManager.getInstance().particles;
                        if (effects.size == effects.elements.length) {
                            Object[] grown = new Object[effects.size << 1];
                            EngineUtil.arraycopy(effects.elements, 0, grown, 0, effects.size);
                            effects.elements = grown;
                        }
                        effects.elements[effects.size++] = hold;
                        bodyD.sideSprite = hold;
                        dyingStep = 2;
                    }
                    break;
                case 2:
                    velocity.y += 22282;
                    if (dyingTicks >= 103765) {
                        dyingStep = 3;
                    }
                    break;
                case 3:
                    if (dyingTicks >= 200977) {
                        dyingStep = 4;
                    }
                    break;
                case 4:
                    velocity.y -= 9175;
                    if (dyingTicks >= 311296) {
                        dyingStep = 5;
                        if (bodyD.sideSprite != null) {
                            bodyD.sideSprite.remove();
                            bodyD.sideSprite = null;
                        }

                        FrameAnimation release = new FrameAnimation(bodyD, new int[]{248, 249, 250}, new int[]{GameConstants.mineFrameTime, GameConstants.mineFrameTime, GameConstants.mineFrameTime});
                        release.loop = true;
                        ObjectList effects = ParticleManager.getInstance().particles;
                        if (effects.size == effects.elements.length) {
                            Object[] grown = new Object[effects.size << 1];
                            EngineUtil.arraycopy(effects.elements, 0, grown, 0, effects.size);
                            effects.elements = grown;
                        }
                        effects.elements[effects.size++] = release;
                        bodyD.baseSprite = release;
                    }
                    break;
                case 5:
                    velocity.y -= 9175;
                    if (dyingTicks >= 322218) {
                        dyingStep = 6;
                    }
                    break;
                case 6: {
                    visible = true;
                    bodyD.drawOffset.y = FixedMath.scale(35);
                    dyingStep = 0;
                    dyingTicks = 0;
                    dying = false;
                    gravityOn = true;
                    Origin.set(velocity);
                    bodyD.setVelocity(Origin);
                    if (bodyD.baseSprite != null) {
                        bodyD.baseSprite.remove();
                        bodyD.baseSprite = null;
                    }
                    bodyD.frame = 241;
                    bodyD.physicsOn = true;
                    bodyD.accelY = -32768;
                    EaseMover motion;
                    if (facing == 0) {
                        motion = new EaseMover(bodyD, 0, 411774, GameConstants.mineThrowTime, true);
                    } else {
                        motion = new EaseMover(bodyD, 411774, 0, GameConstants.mineThrowTime, true);
                    }
                    ObjectList effects = ParticleManager.getInstance().particles;
                    if (effects.size == effects.elements.length) {
                        Object[] grown = new Object[effects.size << 1];
                        EngineUtil.arraycopy(effects.elements, 0, grown, 0, effects.size);
                        effects.elements = grown;
                    }
                    effects.elements[effects.size++] = motion;
                    bodyD.shadowSprite = motion;
                    bodyD.visible = true;
                    bodyD = null;
                    break;
                }
                default:
                    break;
            }
        } else if (pendingIdC != -1) {
            SoundState.getInstance();
            pendingIdC = -1;
        }

        // The mount is released after GameConstants.rideDuration and left as a non-interactive, non-solid
        // body under physics; until then it is kept 16 units below the player and 1 unit toward
        // the facing side.
        if (riding) {
            mountTicks += i;
            if (mountTicks >= GameConstants.rideDuration) {
                mountTicks = 0;
                PhysicsActor released = mount;
                released.visible = true;
                released.physicsOn = true;
                released.gravityOn = true;
                released.checksContacts = false;
                released.collidable = false;
                riding = false;
                mount = null;
            } else {
                Origin.set(position);
                Origin.y -= 1048576;
                if (facing == 1) {
                    mount.setMirrored(true);
                    Origin.x += 65536;
                } else {
                    mount.setMirrored(false);
                    Origin.x -= 65536;
                }

                mount.setPosition(Origin);
            }
        }

        if (cooling) {
            // Places the cooldown effect 2/5 of the current frame height above the player; a
            // 50-pixel frame gives 20, or 20 << 16 in world units.
            int offset = 2 * Screen.getImageHeight(frame) / 5;
            Origin.set(position.x, position.y + (offset << 16));
            cooldown.setPosition(Origin);
        }

        // Gate throw: steps 1 and 2 each move the player another 2 * throwSpeed, on top of the 2 *
        // throwSpeed set in onContact, which totals the whole gate distance (6 * distance / 6).
        if (throwing) {
            switch (throwStep) {
                case 1:
                    position.y += 2 * throwSpeed;
                    setPosition(position);
                    throwStep++;
                    break;
                case 2:
                    position.y += 2 * throwSpeed;
                    setPosition(position);
                    throwStep++;
                    break;
                // Last step: physics comes back, an upward velocity is applied, and a tether
                // motion is started, matched by the held spawner if there is one.
                case 3: {
                    throwing = false;
                    throwStep = 0;
                    gravityOn = true;
                    driftTo(GameConstants.gateJumpSpeed);

                    if (facing == 0) {
                        tether = new EaseMover(this, 411774, 0, GameConstants.tetherTime, false);
                        if (hasStage) {
                            stage.flashSprite = new EaseMover(stage, 411774, 0, GameConstants.tetherTime, false);
                            ObjectList effects = ParticleManager.getInstance().particles;
                            if (effects.size == effects.elements.length) {
                                Object[] grown = new Object[effects.size << 1];
                                EngineUtil.arraycopy(effects.elements, 0, grown, 0, effects.size);
                                effects.elements = grown;
                            }
                            effects.elements[effects.size++] = stage.flashSprite;
                        }
                    } else {
                        tether = new EaseMover(this, 0, 411774, GameConstants.tetherTime, false);
                        if (hasStage) {
                            stage.flashSprite = new EaseMover(stage, 0, 411774, GameConstants.tetherTime, false);
                            ObjectList effects = ParticleManager.getInstance().particles;
                            if (effects.size == effects.elements.length) {
                                Object[] grown = new Object[effects.size << 1];
                                EngineUtil.arraycopy(effects.elements, 0, grown, 0, effects.size);
                                effects.elements = grown;
                            }
                            effects.elements[effects.size++] = stage.flashSprite;
                        }
                    }

                    ObjectList effects = ParticleManager.getInstance().particles;
                    if (effects.size == effects.elements.length) {
                        Object[] grown = new Object[effects.size << 1];
                        EngineUtil.arraycopy(effects.elements, 0, grown, 0, effects.size);
                        effects.elements = grown;
                    }
                    effects.elements[effects.size++] = tether;
                    break;
                }
                default:
                    break;
            }
        }

        Camera camera = Camera.getInstance();

        // The bound is re-read on every pass because removal shrinks children.size inside the
        // loop.
        for (int i1 = 0; i1 < children.size; ++i1) {
            RewardController child = (RewardController) children.elements[i1];
            // Keeps any attached object on the bullet's current position before the bounds test
            // may remove the bullet.
            if (child.body != null) {
                Vec2 target = new Vec2(child.position.x, child.position.y);
                child.body.position.x = target.x;
                child.body.position.y = target.y;
            }

            // Half the frame width in pixels, shifted into 16.16 fixed point so it can be compared
            // with positions; a 24-pixel frame gives 12 << 16 = 786432.
            int margin = Screen.getImageWidth(child.getFrame()) / 2 << 16;
            int scroll = camera.getPosition();
            int referenceHeight = GameConstants.referenceHeight;
            int referenceWidth = GameConstants.referenceWidth;
            int screenWidth = GameConstants.screenWidth;

            // 16.16 fixed-point division: referenceWidth / screenWidth
            int widthRatio;
            // A zero divisor yields the int extreme with the sign of the dividend instead of
            // throwing ArithmeticException.
            if (screenWidth == 0) {
                widthRatio = referenceWidth < 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
            } else if (referenceWidth >= 0) {
                // Below 32768 the value can be shifted left by 16 inside an int without overflow;
                // larger values go through a long so the shift cannot wrap.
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
            // Same guarded 16.16 division; a zero widthRatio saturates viewHeight instead of
            // throwing.
            if (widthRatio == 0) {
                viewHeight = referenceHeight < 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
            } else if (referenceHeight >= 0) {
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

            // Scroll plus view height gives the top edge of the visible area in world units;
            // bullets above it plus the margin are removed.
            int viewLimit = scroll + viewHeight;
            boolean outLeft = child.position.x < 0 - margin;
            boolean outRight = child.position.x > GameConstants.screenWidth + margin;
            boolean outTop = SaveData.getInstance().level != 4 && child.position.y > viewLimit + margin;
            boolean outBottom = child.position.y < 0 - margin;
            // A bullet is dropped when it is inactive or lies more than half its frame width
            // outside the view; on level 4 there is no upper limit on y.
            if (!child.available || outLeft || outRight || outTop || outBottom) {
                // Only a bullet that left the view while still active breaks the bullet streak;
                // one that was already deactivated does not reset it.
                if (child.available) {
                    GameStats.getInstance().hitStreak = 0;
                }

                child.removeFromWorld();
                ActorFactory.getInstance().release(child);
                ObjectList list = children;
                int removeAt = i1;
                if (removeAt < 0) {
                    removeAt = list.size + removeAt;
                }
                // Shifts the tail of the list left over the removed bullet and clears the freed
                // last slot so the list holds no stale reference; removeAt is never negative here,
                // since it is the loop index.
                EngineUtil.arraycopy(list.elements, removeAt + 1, list.elements, removeAt, list.size - removeAt - 1);
                list.elements[--list.size] = null;
                // Steps the index back so the element shifted into this slot is checked in the
                // same pass instead of being skipped.
                --i1;
            }
        }
    }

    /**
     * Registers the player and everything it currently holds for drawing. Carried items are made
     * visible just for their own registration and hidden again, so only this pass draws them.
     */
    public final void drawSprite() {
        if (phaseA) {
            bodyC.visible = true;
            bodyC.drawSprite();
            bodyC.visible = false;
        }

        if (carrying) {
            mirrored = false;
        }

        ActorRenderer.getInstance().drawSprite(this);
        if (hasStage && SaveData.getInstance().level == 1) {
            stage.drawSprite();
        }

        if (dying) {
            bodyD.visible = true;
            bodyD.drawSprite();
            bodyD.visible = false;
        }

        if (phaseB) {
            bodyB.visible = true;
            bodyB.drawSprite();
            bodyB.visible = false;
        }

        if (riding) {
            mount.visible = true;
            mount.drawSprite();
            mount.visible = false;
        }

        if (cooling) {
            cooldown.drawSprite();
        }

        if (carrying) {
            ticker.setScale(scale);
            ticker.setPosition(position);
            ticker.drawSprite();
        }

        if (exploding) {
            deathEffect.drawSprite();
        }

        for (int i1 = 0; i1 < children.size; ++i1) {
            ((RewardController) children.elements[i1]).drawSprite();
        }
    }

    /**
     * Detaches from the world and drops every held reference so no carried object outlives the
     * player; the bullets are removed first and then cleared from the list.
     */
    public final void removeFromWorld() {
        super.removeFromWorld();
        ObjectRegistry.getInstance().pendingObjects.clear();
        deathEffect = null;
        bodyD = null;
        mount = null;
        bodyC = null;
        bodyB = null;
        for (int i1 = 0; i1 < children.size; ++i1) {
            ((RewardController) children.elements[i1]).removeFromWorld();
        }

        ObjectList list = children;
        while (list.size > 0) {
            list.size--;
            list.elements[list.size] = null;
        }

        if (cooldown != null) {
            cooldown.removeFromWorld();
        }
    }

    /**
     * Applies an upward jump velocity and counts it as a jump; bounce and springUp do the same,
     * keeping the x velocity.
     */
    private void driftTo(int y) {
        GameStats.getInstance().lastGameJumps++;
        GameStats.getInstance().totalJumps++;
        Origin.set(velocity);
        Origin.y = y;
        setVelocity(Origin);
        SoundState loader = SoundState.getInstance();
        if (SaveData.getInstance().soundOn) {
            if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
            }
        }
    }

    public final void bounce(int y) {
        GameStats.getInstance().lastGameJumps++;
        GameStats.getInstance().totalJumps++;
        Origin.set(velocity);
        Origin.y = y;
        setVelocity(Origin);
        SoundState loader = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
        }
    }

    public final void springUp(int y) {
        GameStats.getInstance().lastGameJumps++;
        GameStats.getInstance().totalJumps++;
        Origin.set(velocity);
        Origin.y = y;
        setVelocity(Origin);
        SoundState loader = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
        }
    }

    /**
     * Fires a bullet toward dir. It is ignored while dead, carrying a bomb or shield, in a gate
     * throw, tethered, or within GameConstants.shotInterval milliseconds of the last shot.
     */
    public final void launch(Vec2 dir) {
        if (alive && !phaseA && !phaseB && !throwing && tether == null) {
            long now;
            if ((now = EngineUtil.elapsedMillis()) < lastTick + GameConstants.shotInterval) {
                return;
            }

            // dir is normalized and later scaled in place, so the caller's Vec2 is changed by
            // this call.
            dir.normalize();
            // The ticker is rotated to match the shot; 102943 is the offset subtracted from the
            // atan2 angle.
            ticker.setAngle(102943 - FixedPoint.atan2(dir.y, dir.x));
            carrying = true;
            FrameAnimation aim = new FrameAnimation(this, shapeIds, shapeIdsAlt);
            aim.loop = false;
            ObjectList effects = ParticleManager.getInstance().particles;
            if (effects.size == effects.elements.length) {
                Object[] grown = new Object[effects.size << 1];
                EngineUtil.arraycopy(effects.elements, 0, grown, 0, effects.size);
                effects.elements = grown;
            }
            effects.elements[effects.size++] = aim;
            anchor = aim;

            RewardController bullet = (RewardController) ActorFactory.getInstance().obtain(11);
            bullet.init();
            Origin.set(dir);
            // Level 2 also turns the bullet sprite along the shot and then falls through to the
            // default speed; level 4 uses its own speed.
            switch (SaveData.getInstance().level) {
                case 2:
                    bullet.angle = -FixedPoint.atan2(dir.y, dir.x);
                    // falls through
                default:
                    Origin.scale(GameConstants.bulletSpeed);
                    break;
                case 4:
                    Origin.scale(GameConstants.bulletSpeedLevel4);
                    break;
            }

            bullet.setVelocity(Origin);
            Origin.set(position);
            // The bullet starts 20 units (1310720 in 16.16) ahead of the player along the shot
            // direction.
            dir.scale(1310720);
            Origin.add(dir);
            bullet.setPosition(Origin);
            ObjectList list = children;
            if (list.size == list.elements.length) {
                Object[] grown = new Object[list.size << 1];
                EngineUtil.arraycopy(list.elements, 0, grown, 0, list.size);
                list.elements = grown;
            }
            list.elements[list.size++] = bullet;
            // The timestamp is updated only after a bullet has really been created, so refused
            // shots do not restart the interval.
            lastTick = now;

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
     * Caps upward velocity at 5.0 (327680) so the cooldown cannot add to a rising jump.
     */
    public final void startCooldown() {
        GameStats.getInstance().enemyHits++;
        cooling = true;
        if (velocity.y > 327680) {
            velocity.y = 327680;
        }

        cooldown = new ParticleSpawner();
        cooldown.init();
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
        shieldEffect = new ShrinkMover(this, dir, GameConstants.shrinkTime);
        ObjectList effects = ParticleManager.getInstance().particles;
        if (effects.size == effects.elements.length) {
            Object[] grown = new Object[effects.size << 1];
            EngineUtil.arraycopy(effects.elements, 0, grown, 0, effects.size);
            effects.elements = grown;
        }
        effects.elements[effects.size++] = shieldEffect;
        transformed = true;
    }

    /**
     * Restores physics and collision. Without a shrink motion the scale is reset straight to 1.0
     * (65536).
     */
    public final void endTransform() {
        gravityOn = true;
        collidable = true;
        checksContacts = true;
        if (shieldEffect != null) {
            ((ShrinkMover) shieldEffect).resetScale();
            shieldEffect.remove();
        } else {
            super.setScale(65536);
        }

        GameStats.getInstance().abductions--;
    }

    /**
     * Returns the shared Origin, so the result is overwritten by the next use of Origin and must
     * be copied if kept.
     */
    public final Vec2 currentPosition() {
        Camera camera = Camera.getInstance();
        Origin.set(position);
        Origin.y -= camera.getPosition();
        return Origin;
    }

    /**
     * Ignored while frozen. The x coordinate wraps around a 320-unit-wide field (20971520 in
     * 16.16): 321 becomes 1 and -1 becomes 319.
     */
    public final void setPosition(Vec2 val) {
        if (freezeTicks > 0) {
            return;
        }

        // wrap horizontally
        if (val.x > 20971520) {
            val.x -= 20971520;
        }

        if (val.x < 0) {
            val.x += 20971520;
        }

        // maxHeight tracks the highest pixel reached including scroll; the score is that height
        // less 200, never below zero.
        if ((val.y >> 16) + Camera.getInstance().getProgress() > maxHeight) {
            maxHeight = (val.y >> 16) + Camera.getInstance().getProgress();
            ScoreTracker.getInstance().setScore(MathUtil.max(maxHeight - 200, 0));
        }

        // Falling below the scroll line kills the player once, unless flipped. A fall is counted
        // only when no cooldown is active.
        if (alive && val.y < Camera.getInstance().getPosition() && !flipped) {
            if (!cooling) {
                GameStats.getInstance().falls++;
            }

            alive = false;
            SoundState loader = SoundState.getInstance();
            if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
            }
        }

        super.setPosition(val);
    }

    /**
     * Clamps velocity: y is never below GameConstants.minVelocityY and x stays within plus or minus
     * GameConstants.maxVelocityX. A non-positive y marks the player grounded.
     */
    public final void setVelocity(Vec2 val) {
        if (val.y < GameConstants.minVelocityY) {
            val.y = GameConstants.minVelocityY;
        }

        if (val.x > GameConstants.maxVelocityX) {
            val.x = GameConstants.maxVelocityX;
        }

        if (val.x < -GameConstants.maxVelocityX) {
            val.x = -GameConstants.maxVelocityX;
        }

        if (val.y > 0) {
            grounded = false;
        } else {
            grounded = true;
        }

        // Frame and facing are left alone while tethered. Facing changes only past 1.0 (65536) of
        // horizontal speed, so small drift keeps the current direction.
        if (tether == null) {
            if (!riding && val.y > GameConstants.risingThreshold) {
                if (carrying) {
                    frame = 12;
                } else {
                    frame = 11;
                }
            } else if (carrying) {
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

    public final boolean isGrounded() {
        return grounded;
    }

    public final void land() {
        grounded = true;
    }

    /**
     * Fills the bounds as x, y, width and height in pixels. When grounded only the bottom quarter
     * of the body counts, lowered by a quarter of the mount's height while riding.
     */
    public final void computeBounds(int[] bounds) {
        if (grounded) {
            if (riding) {
                bounds[0] = position.x - size.x / 2 >> 16;
                bounds[1] = position.y - size.y / 4 - ((PhysicsActor) mount).size.y / 4 >> 16;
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
     * player is grounded.
     */
    public final void onContact(PhysicsActor other) {
        if (!dying) {
            if (other instanceof Obstacle) {
                if (grounded) {
                    Obstacle obstacle = (Obstacle) other;
                    if (other instanceof Bubble) {
                        obstacle.tick();
                    } else {
                        if (riding) {
                            // When riding, the player lands with the mount's full height under it.
                            position.y = obstacle.position.y + obstacle.size.y / 2 + size.y / 2 + ((PhysicsActor) mount).size.y;
                            bounce(GameConstants.rideJumpSpeed);
                        } else if (other instanceof Cannon || other instanceof Gear) {
                            position.y = obstacle.position.y + obstacle.size.y / 2 + size.y / 2;
                            obstacle.tick();
                            bounce(GameConstants.jumpSpeed);
                        } else {
                            position.y = obstacle.position.y + obstacle.size.y / 2 + size.y / 2;
                            if (flipped) {
                                driftTo(GameConstants.flippedJumpSpeed);
                            } else {
                                driftTo(GameConstants.jumpSpeed);
                            }

                            obstacle.tick();
                        }

                        hitStreak = 0;
                    }
                }
            } else {
                if (other instanceof AbilityBase) {
                    if (grounded) {
                        if (other instanceof Ufo) {
                            ((Ufo) other).onCollide(this);
                        } else {
                            ((AbilityBase) other).onCollide(this);
                        }

                        if (!(other instanceof Pulser) && !(other instanceof ShieldState)) {
                            ++hitCount;
                        }

                        // Hit-count thresholds of 10 and 30 each unlock once and queue a message.
                        if (!PlayerStats.getInstance().stomperUnlocked && hitCount >= 10) {
                            PlayerStats.getInstance().stomperUnlocked = true;
                            PlayerStats stats = PlayerStats.getInstance();
                            String text = ResourceTable.getString(20);
                            stats.messagePending = true;
                            stats.message = text;
                        }

                        if (!PlayerStats.getInstance().superStomperUnlocked && hitCount >= 30) {
                            PlayerStats.getInstance().superStomperUnlocked = true;
                            PlayerStats stats = PlayerStats.getInstance();
                            String text = ResourceTable.getString(22);
                            stats.messagePending = true;
                            stats.message = text;
                        }
                    } else {
                        ((AbilityBase) other).onEntity(this);
                    }

                    hitStreak = 0;
                }

                if (other instanceof Flag) {
                    if (grounded && !riding) {
                        Flag flag = (Flag) other;
                        flag.frame = 89;
                        position.y = flag.position.y + flag.size.y / 2 + size.y / 2;
                        bounce(GameConstants.flagJumpSpeed);
                        // hitStreak grows only on consecutive flag bounces; every other kind of
                        // contact resets it.
                        ++hitStreak;
                        if (!PlayerStats.getInstance().flagHopperUnlocked && hitStreak >= 3) {
                            PlayerStats.getInstance().flagHopperUnlocked = true;
                            PlayerStats stats = PlayerStats.getInstance();
                            String text = ResourceTable.getString(16);
                            stats.messagePending = true;
                            stats.message = text;
                        }

                        if (!PlayerStats.getInstance().flagMasterUnlocked && hitStreak >= 5) {
                            PlayerStats.getInstance().flagMasterUnlocked = true;
                            PlayerStats stats = PlayerStats.getInstance();
                            String text = ResourceTable.getString(18);
                            stats.messagePending = true;
                            stats.message = text;
                        }
                    }
                } else {
                    hitStreak = 0;
                }

                if (other instanceof Gate) {
                    if (grounded && !riding) {
                        Gate gate = (Gate) other;
                        gate.checksContacts = false;
                        gate.collidable = false;
                        FrameAnimation open = new FrameAnimation(gate, new int[]{92, 91, 90}, new int[]{GameConstants.gateFrameTime, GameConstants.gateFrameTime, GameConstants.gateFrameTime});
                        open.loop = false;
                        ObjectList effects = ParticleManager.getInstance().particles;
                        if (effects.size == effects.elements.length) {
                            Object[] grown = new Object[effects.size << 1];
                            EngineUtil.arraycopy(effects.elements, 0, grown, 0, effects.size);
                            effects.elements = grown;
                        }
                        effects.elements[effects.size++] = open;
                        gate.lockSprite = open;
                        position.y = gate.position.y + gate.size.y / 2 + size.y / 2;
                        throwing = true;
                        throwStep = 1;
                        // distance is how far the player's feet are above the gate, using half the
                        // scaled frame height in 16.16. Two sixths of it are applied per throw step.
                        int distance = position.y - (FixedMath.unscale(Screen.getImageHeight(frame)) / 2 << 16) - gate.position.y;
                        throwSpeed = distance / 6;
                        velocity.set(0, 0);
                        position.y += 2 * throwSpeed;
                        setPosition(position);
                        gravityOn = false;
                        SoundState loader = SoundState.getInstance();
                        if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
                        }
                    }

                    hitStreak = 0;
                }

                if (other instanceof BombPickup) {
                    // A bomb, shield or mine is not picked up while a bomb or shield is already
                    // carried. The return also skips every later check for this contact.
                    if (phaseA || phaseB) {
                        return;
                    }

                    GameStats.getInstance().bombsPicked++;
                    // Picking something up cancels an active tether and restores the standing
                    // frame and sprite offset.
                    if (tether != null) {
                        tether.remove();
                        tether = null;
                        angle = 0;
                        frame = 10;
                        int offsetY = FixedMath.designToScreen(6);
                        drawOffset.x = 0;
                        drawOffset.y = offsetY;
                    }

                    bodyB = (BombPickup) other;
                    bodyB.reset();
                    phaseB = true;
                    stageAStep = 1;
                    gravityOn = false;
                    velocity.y = 131072;
                    stageBTicks = 0;
                    FrameAnimation pickup = new FrameAnimation(bodyB, new int[]{81, 82, 83}, new int[]{GameConstants.bombFrameTime, GameConstants.bombFrameTime, GameConstants.bombFrameTime});
                    pickup.loop = true;
                    ObjectList effects = ParticleManager.getInstance().particles;
                    if (effects.size == effects.elements.length) {
                        Object[] grown = new Object[effects.size << 1];
                        EngineUtil.arraycopy(effects.elements, 0, grown, 0, effects.size);
                        effects.elements = grown;
                    }
                    effects.elements[effects.size++] = pickup;
                    bodyB.fuseSprite = pickup;
                    // The item is detached from its owning obstacle, whose attachmentKind is reset, so it
                    // is owned only by the player from here on.
                    Obstacle owner = ((BaseActor) bodyB).owner;
                    owner.attachTo((BaseActor) null);
                    owner.attachmentKind = 0;
                    ((BaseActor) bodyB).owner = null;
                    ++specialCount;
                    if (!PlayerStats.getInstance().bombCarrierUnlocked && specialCount >= 3) {
                        PlayerStats.getInstance().bombCarrierUnlocked = true;
                        PlayerStats stats = PlayerStats.getInstance();
                        String text = ResourceTable.getString(32);
                        stats.messagePending = true;
                        stats.message = text;
                    }

                    SoundState loader = SoundState.getInstance();
                    if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
                        pendingIdA = loader.soundIds[0];
                    } else {
                        pendingIdA = -1;
                    }
                    hitStreak = 0;
                }

                if (other instanceof ShieldPickup) {
                    if (phaseA || phaseB) {
                        return;
                    }

                    GameStats.getInstance().shieldsPicked++;
                    if (tether != null) {
                        tether.remove();
                        tether = null;
                        angle = 0;
                        frame = 10;
                        int offsetY = FixedMath.designToScreen(6);
                        drawOffset.x = 0;
                        drawOffset.y = offsetY;
                    }

                    bodyC = (ShieldPickup) other;
                    bodyC.reset();
                    phaseA = true;
                    phaseCStep = 1;
                    gravityOn = false;
                    velocity.y = 589824;
                    phaseCTicks = 0;
                    FrameAnimation pickup = new FrameAnimation(bodyC, new int[]{71, 72, 73}, new int[]{GameConstants.shieldFrameTime, GameConstants.shieldFrameTime, GameConstants.shieldFrameTime});
                    pickup.loop = true;
                    ObjectList effects = ParticleManager.getInstance().particles;
                    if (effects.size == effects.elements.length) {
                        Object[] grown = new Object[effects.size << 1];
                        EngineUtil.arraycopy(effects.elements, 0, grown, 0, effects.size);
                        effects.elements = grown;
                    }
                    effects.elements[effects.size++] = pickup;
                    bodyC.shadowSprite = pickup;
                    Origin.set(position);
                    Origin.y -= 786432;
                    if (facing == 1) {
                        bodyC.setMirrored(true);
                        Origin.x -= 1245184;
                    } else {
                        Origin.x += 1245184;
                        bodyC.setMirrored(false);
                    }

                    bodyC.setPosition(Origin);
                    Obstacle owner = ((BaseActor) bodyC).owner;
                    owner.attachTo((BaseActor) null);
                    owner.attachmentKind = 0;
                    ((BaseActor) bodyC).owner = null;
                    ++bonusCount;
                    if (!PlayerStats.getInstance().shieldBearerUnlocked && bonusCount >= 3) {
                        PlayerStats.getInstance().shieldBearerUnlocked = true;
                        PlayerStats stats = PlayerStats.getInstance();
                        String text = ResourceTable.getString(34);
                        stats.messagePending = true;
                        stats.message = text;
                    }

                    SoundState loader = SoundState.getInstance();
                    if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
                        pendingIdB = loader.soundIds[0];
                    } else {
                        pendingIdB = -1;
                    }
                    hitStreak = 0;
                }

                if (other instanceof MinePickup) {
                    if (phaseA || phaseB) {
                        return;
                    }

                    GameStats.getInstance().minesPicked++;
                    if (tether != null) {
                        tether.remove();
                        tether = null;
                        angle = 0;
                        frame = 10;
                        int offsetY = FixedMath.designToScreen(6);
                        drawOffset.x = 0;
                        drawOffset.y = offsetY;
                    }

                    bodyD = (MinePickup) other;
                    bodyD.reset();
                    // The player snaps to the mine and hides; update makes the player visible
                    // again in step 6.
                    position.x = bodyD.position.x;
                    position.y = bodyD.position.y;
                    visible = false;
                    dying = true;
                    dyingStep = 1;
                    gravityOn = false;
                    velocity.y = 0;
                    dyingTicks = 0;
                    FrameAnimation pickup = new FrameAnimation(bodyD, new int[]{242, 243, 244}, new int[]{GameConstants.mineFrameTime, GameConstants.mineFrameTime, GameConstants.mineFrameTime});
                    pickup.loop = true;
                    ObjectList effects = ParticleManager.getInstance().particles;
                    if (effects.size == effects.elements.length) {
                        Object[] grown = new Object[effects.size << 1];
                        EngineUtil.arraycopy(effects.elements, 0, grown, 0, effects.size);
                        effects.elements = grown;
                    }
                    effects.elements[effects.size++] = pickup;
                    bodyD.topSprite = pickup;
                    Obstacle owner = ((BaseActor) bodyD).owner;
                    owner.attachTo((BaseActor) null);
                    owner.attachmentKind = 0;
                    ((BaseActor) bodyD).owner = null;
                    SoundState loader = SoundState.getInstance();
                    if (SaveData.getInstance().soundOn && 0 < loader.soundIds.length) {
                        pendingIdC = loader.soundIds[0];
                    } else {
                        pendingIdC = -1;
                    }
                    hitStreak = 0;
                }

                if (other instanceof Spawner) {
                    hasStage = true;
                    stage = (Spawner) other;
                    stage.reset();
                    stage.mirrored = mirrored;
                    Obstacle owner = ((BaseActor) stage).owner;
                    owner.attachTo((BaseActor) null);
                    owner.attachmentKind = 0;
                    ((BaseActor) stage).owner = null;
                }

                if (!riding && other instanceof Chaser) {
                    if (grounded) {
                        riding = true;
                        mount = (Chaser) other;
                        mount.attach(this);
                        mountTicks = 0;
                        Obstacle owner = ((BaseActor) mount).owner;
                        owner.attachTo((BaseActor) null);
                        owner.attachmentKind = 0;
                        ((BaseActor) mount).owner = null;
                        bounce(GameConstants.rideJumpSpeed);
                    }
                }

            }
        }
    }

    /**
     * Called when a behaviour finishes. Each reference is compared in turn, so one callback can
     * clear the tether, the shrink motion or the aim animation.
     */
    public final void onParticleDone(Particle bullet) {
        if (bullet == tether) {
            if (tether != null) {
                tether.remove();
                tether = null;
                angle = 0;
                frame = 10;
                int offsetY = FixedMath.designToScreen(6);
                drawOffset.x = 0;
                drawOffset.y = offsetY;
            }
        }

        // The end of the shrink motion kills and hides the player.
        if (bullet == shieldEffect) {
            physicsOn = false;
            grounded = false;
            shieldEffect.remove();
            shieldEffect = null;
            alive = false;
            visible = false;
        }

        if (bullet == anchor) {
            anchor.remove();
            anchor = null;
            frame = 10;
            carrying = false;
        }

        if (bullet == null) {
            ((Particle) null).remove();
        }

    }

    /**
     * Starts the death sequence: collision off, 21845 ticks of freeze, the effect placed on the
     * player, and a cooldown started, which also caps upward speed.
     */
    public final void startDying(ShieldState effect) {
        collidable = false;
        checksContacts = false;
        velocity.set(0, 0);
        freezeTicks = 21845;
        exploding = true;
        deathEffect = effect;
        Origin.set(position.x, position.y);
        deathEffect.setPosition(Origin);
        startCooldown();
    }

    public final int getMaxHeight() {
        return maxHeight;
    }

    public final boolean isAlive() {
        return alive;
    }

    public final void revive() {
        alive = true;
    }

    /**
     * True while any carried, ridden or held state is active.
     */
    public final boolean isBusy() {
        return phaseA || phaseB || dying || riding || hasStage;
    }

    public final boolean hasFlown() {
        return transformed;
    }

    public final boolean isCarrying() {
        return carrying;
    }

    public final boolean isBusyA() {
        return phaseB;
    }

    public final boolean isBusyB() {
        return phaseA;
    }

    public final boolean hasStageShown() {
        return hasStage;
    }

    public final boolean isRiding() {
        return riding;
    }

    public final boolean isDyingNow() {
        return dying;
    }

    public final int getBonusCount() {
        return bonusCount;
    }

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

    // The names other classes call the jump impulses, the per-frame update and the start-up
    // step by.
    public final void nudgeUp(int y) {
        bounce(y);
    }

    public final void nudgeDown(int y) {
        springUp(y);
    }

    public final void update(int dt) {
        step(dt);
    }

    /**
     * Turns gravity on; screens call this last when setting up a new player after restart.
     */
    public final void activate() {
        enableGravity();
    }

    public final void reset() {
        enableGravity();
    }

    /**
     * isGrounded under the name GameSession asks it by: true while the vertical velocity is not
     * upward; the end of the shrink motion clears it.
     */
    public final boolean isFalling() {
        return isGrounded();
    }

}
