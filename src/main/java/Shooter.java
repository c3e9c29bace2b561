/*
 * Drives one enemy that enters from a side edge, closes in on the player, lunges on contact and
 * then walks back off. It also plays a short firing animation that can finish a stage. update runs
 * once per frame with a layer flag, doing at most one step of movement and drawing through
 * MainCanvas. It reads the player's position, frame size and moveDir from GameLogic statics, and
 * writes score, hold and level state back. The active flag chooses between the walk-and-lunge
 * logic and the projectile/firing path, which consumes the public request flags. spawn sets
 * active, which the walk logic requires.
 */
import java.util.Random;

public final class Shooter {
    private MainCanvas screen;
    /**
     * Set from outside and consumed by the next update that reaches the inactive path, which
     * launches one projectile through fireListener.
     */
    public boolean fireRequested = false;
    /**
     * Chooses projectile kind 0 when true and kind 1 when false for a fire request.
     */
    public boolean charged = false;
    public boolean specialRequested = false;
    /**
     * Overwritten in the constructor from the sprite sheet's size, as is height.
     */
    public int width = 70;
    public int height = 28;
    /**
     * Size of one frame of the fire sheet, which the constructor treats as 2 columns by 2 rows.
     */
    private int frameWidth;
    private int frameHeight;
    public int posX;
    public int posY;
    /**
     * 0 makes the next walking frame face direction 1, and 1 makes it face direction 0. Turning
     * the shooter therefore means changing this value.
     */
    private int moveMode;
    public int hitPoints;
    /**
     * Inset of the 4 px ground bar from one side of the frame; the bar is width - paddingX wide.
     */
    private int paddingX = 22;
    /**
     * True runs the walk-and-lunge logic in update; false runs the projectile and firing-animation
     * path.
     */
    public boolean active;
    public boolean firing;
    /**
     * False runs a three-frame slide at speed px per frame; the slide sets this back to true
     * itself.
     */
    public boolean idle;
    /**
     * 0 while walking; 1 to 4 are the successive frames of a lunge.
     */
    private int phase;
    /**
     * Frame counter for the slide and the column index into the fire sheet.
     */
    private int animFrame;
    /**
     * Counts firing frames; on every fifth one it resets and may wrap animFrame.
     */
    private int timer;
    /**
     * Walk-cycle column into the shooter sheet, advanced on each walking frame.
     */
    private int stepCount;
    /**
     * Column count of the shooter sheet. The last column is the lunge pose, and the two before it
     * are used on contact.
     */
    private int stepsPerCycle;
    private int speed = 10;
    /**
     * Selects the wider checkCollision test and enables the full four-frame lunge.
     */
    private boolean autoAim;
    private Random random;
    /**
     * Selects the sheet row drawn (direction * height); in the walk and lunge steps 0 moves left
     * and 1 moves right.
     */
    private int direction = 0;
    /**
     * True while approaching the player; false while walking away after a lunge.
     */
    private boolean spawning;
    private boolean returning;
    private ImageHolder sprite;
    private ImageHolder altSprite;
    private MovingSprite specialListener;
    private MovingSprite fireListener;

    /**
     * Splits the shooter sheet into stepsPerCycle columns and two direction rows; a 280×56 sheet
     * with stepsPerCycle 4 gives 70×28 frames. The random source is seeded with the current time.
     */
    public Shooter(MainCanvas screen, MovingSprite specialListener, MovingSprite fireListener, ImageHolder shooterSprite, ImageHolder fireSprite, int stepsPerCycle, ImageHolder shadow, ImageHolder smallPop, ImageHolder bigPop, boolean autoAim) {
        this.stepsPerCycle = stepsPerCycle;
        this.random = new Random(System.currentTimeMillis());
        this.spawning = true;
        this.returning = false;
        this.sprite = shooterSprite;
        this.altSprite = fireSprite;
        this.screen = screen;
        this.specialListener = specialListener;
        this.fireListener = fireListener;
        this.autoAim = autoAim;
        this.active = false;
        this.firing = false;
        this.idle = true;
        this.phase = 0;
        this.animFrame = 0;
        this.timer = 0;
        this.width = shooterSprite.width / stepsPerCycle;
        this.height = shooterSprite.height / 2;
        this.frameWidth = fireSprite.width / 2;
        this.frameHeight = fireSprite.height / 2;
    }

    private int randomBelow(int max) {
        // max must be positive, or the modulo throws ArithmeticException.
        return Math.abs(this.random.nextInt()) % max;
    }

    final void spawn() {
        // Each edge is picked with equal chance. The left entry is at x = -width with moveMode 0,
        // so the shooter walks right. The right entry is at x = screen width with moveMode 1, so
        // it walks left. In both cases y is ceilingY plus randomBelow(getWidth() - ceilingY).
        if (Math.abs(randomBelow(2)) == 1) {
            place(-this.width, randomBelow(this.screen.getWidth() - GameLogic.ceilingY) + GameLogic.ceilingY, 0);
        } else {
            place(this.screen.getWidth(), randomBelow(this.screen.getWidth() - GameLogic.ceilingY) + GameLogic.ceilingY, 1);
        }
        // Set again here because place clears it.
        this.active = true;
        this.spawning = true;
    }

    private void place(int x, int y, int mode) {
        this.posX = x;
        this.posY = y;
        this.moveMode = mode;
        this.active = false;
    }

    public final void update(boolean inFront) {
        int inLayer;

        // Only draw when the shooter is on the requested side (behind or in front) of the player.
        if (inFront) {
            // The two tests are complements, so for any position exactly one of update(false) and
            // update(true) gets past this check. Calling both in one frame advances the shooter
            // exactly once.
            if (this.posY + this.height > GameLogic.playerY + GameLogic.frameHeight) {
                inLayer = 1;
            } else {
                inLayer = 0;
            }
        } else if (this.posY + this.height <= GameLogic.playerY + GameLogic.frameHeight) {
            inLayer = 1;
        } else {
            inLayer = 0;
        }

        if (inLayer != 0) {
            if (this.active) {
                if (!this.idle) {
                    // Once frames 0, 1 and 2 have played, the slide ends. This call still moves
                    // and draws as frame 0, and only the next call sees idle.
                    if (this.animFrame >= 3) {
                        this.idle = true;
                        this.animFrame = 0;
                    }

                    // Frame 2 skips both motion and drawing. The drawn column is fixed at 4, so
                    // the sheet needs at least five columns.
                    if (this.animFrame != 2) {
                        if (this.direction == 0) {
                            this.posX += this.speed;
                            // The ground bar is 4 px high, centred on the sprite's bottom edge at
                            // posY + height - 2.
                            this.screen.drawBlackBar(this.posX + this.paddingX, this.posY + this.height - 2, this.width - this.paddingX, 4);
                        } else {
                            this.posX -= this.speed;
                            this.screen.drawBlackBar(this.posX + this.paddingX, this.posY + this.height - 2, this.width - this.paddingX, 4);
                        }

                        this.screen.drawImage(this.posX, this.posY, this.width, this.height, 4 * this.width, this.direction * this.height, this.sprite);
                    }

                    ++this.animFrame;
                    return;
                } else {
                    if (this.phase == 0) {
                        ++this.stepCount;

                        // The facing is re-derived from moveMode on every walking frame.
                        switch (this.moveMode) {
                            case 0:
                                this.direction = 1;
                                break;

                            case 1:
                                this.direction = 0;
                                break;

                            default:
                                break;
                        }

                        if (this.spawning) {
                            int shooterX = this.posX;
                            int shooterY = this.posY;
                            int targetX = GameLogic.playerX;
                            int targetY = GameLogic.playerY;
                            int dir = this.direction;

                            // Half the time the step is horizontal. Facing 1, the shooter moves 5
                            // px right while the player's right edge is at or beyond its own,
                            // otherwise it turns round. Facing 0, it moves 5 px left while playerX
                            // is at or left of posX, otherwise it turns round.
                            if (Math.abs(this.random.nextInt()) % 2 == 1) {
                                if (dir == 1) {
                                    if (targetX + GameLogic.frameWidth >= shooterX + this.width) {
                                        this.posX += 5;
                                    } else if (this.direction == 0) {
                                        this.moveMode = 0;
                                        this.direction = 1;
                                    } else if (this.direction == 1) {
                                        this.moveMode = 1;
                                        this.direction = 0;
                                    }
                                } else if (dir == 0) {
                                    if (targetX <= shooterX) {
                                        this.posX -= 5;
                                    } else if (this.direction == 0) {
                                        this.moveMode = 0;
                                        this.direction = 1;
                                    } else if (this.direction == 1) {
                                        this.moveMode = 1;
                                        this.direction = 0;
                                    }
                                }
                            } else if (!this.autoAim) {
                                if (targetY + 10 >= shooterY) {
                                    this.posY += 5;
                                } else if (targetY + 10 < shooterY) {
                                    this.posY -= 5;
                                }
                            } else if (targetY + 10 >= shooterY) {
                                this.posY += 5;
                            } else if (targetY + 10 < shooterY) {
                                this.posY -= 5;
                            }
                        } else {
                            // Walking away at 5 px per frame. Once past the left edge (posX <
                            // -width) or past x 170, it becomes a new approach with moveMode set
                            // so it walks back in.
                            int dir = this.direction;

                            if (dir == 0) {
                                this.posX -= 5;

                                if (this.posX < -this.width) {
                                    this.spawning = true;
                                    this.returning = false;
                                    this.moveMode = 0;
                                    this.stepCount = 0;
                                }
                            } else if (dir == 1) {
                                this.posX += 5;

                                if (this.posX > 170) {
                                    this.spawning = true;
                                    this.moveMode = 1;
                                    this.returning = false;
                                    this.stepCount = 0;
                                }
                            }
                        }

                        if (this.checkCollision(this.direction, this.autoAim)) {
                            if (this.spawning) {
                                // On contact the walk column is forced into the last two columns;
                                // with stepsPerCycle 4, any stepCount other than 2 or 3 becomes 2.
                                // Phase 1 then starts the lunge on the next call.
                                if (this.stepCount < this.stepsPerCycle - 2 || this.stepCount > this.stepsPerCycle - 1) {
                                    this.stepCount = this.stepsPerCycle - 2;
                                }

                                this.phase = 1;

                                if (this.direction == 0) {
                                    this.screen.drawBlackBar(this.posX + this.paddingX, this.posY + this.height - 2, this.width - this.paddingX, 4);
                                } else {
                                    this.screen.drawBlackBar(this.posX, this.posY + this.height - 2, this.width - this.paddingX, 4);
                                }

                                this.screen.drawImage(this.posX, this.posY, this.width, this.height, this.stepCount * this.width, this.direction * this.height, this.sprite);
                                return;
                            }

                            // Walking cycles through columns 0 to stepsPerCycle - 3. stepCount is
                            // incremented before this test, so with 4 columns the drawn frames
                            // alternate 1, 0, 1, 0.
                            if (this.stepCount > this.stepsPerCycle - 3) {
                                this.stepCount = 0;
                            }

                            this.screen.drawImage(this.posX, this.posY, this.width, this.height, this.stepCount * this.width, this.direction * this.height, this.sprite);

                            if (this.direction == 0) {
                                this.screen.drawBlackBar(this.posX + this.paddingX, this.posY + this.height - 2, this.width - this.paddingX, 4);
                            } else {
                                this.screen.drawBlackBar(this.posX, this.posY + this.height - 2, this.width - this.paddingX, 4);
                            }
                        } else {
                            if (this.stepCount > this.stepsPerCycle - 3) {
                                this.stepCount = 0;
                            }

                            this.screen.drawImage(this.posX, this.posY, this.width, this.height, this.stepCount * this.width, this.direction * this.height, this.sprite);

                            if (this.direction == 0) {
                                this.screen.drawBlackBar(this.posX + this.paddingX, this.posY + this.height - 2, this.width - this.paddingX, 4);
                            } else {
                                this.screen.drawBlackBar(this.posX, this.posY + this.height - 2, this.width - this.paddingX, 4);
                            }
                        }

                        return;
                    } else {
                        // Without autoAim the lunge skips straight to its last frame. That frame
                        // moves 8 px, against the 32 px that phases 1 to 4 cover with autoAim.
                        if (!this.autoAim) {
                            this.phase = 4;
                        }

                        if (this.phase == 1) {
                            this.drawStep(true, 0);
                            this.phase = 2;
                            return;
                        }

                        if (this.phase == 2) {
                            this.drawStep(true, 0);
                            this.phase = 3;
                            return;
                        }

                        if (this.phase == 3) {
                            this.drawStep(false, 0);
                            this.phase = 4;
                            return;
                        }

                        // The final lunge frame re-tests contact. A hit costs 5 points unless
                        // holdActive is already set, and sets holdActive unless holdStarted is
                        // set. The shooter then turns round, resets its walk column and switches
                        // to walking away.
                        if (this.phase == 4) {
                            this.drawStep(false, 0);
                            this.phase = 0;

                            if (this.checkCollision(this.direction, this.autoAim)) {
                                if (!GameLogic.holdActive) {
                                    GameLogic.score -= 5;
                                }

                                if (!GameLogic.holdStarted) {
                                    GameLogic.holdActive = true;
                                }
                            }

                            this.stepCount = 0;

                            if (this.direction == 0) {
                                this.moveMode = 0;
                                this.direction = 1;
                            } else if (this.direction == 1) {
                                this.moveMode = 1;
                                this.direction = 0;
                            }

                            if (this.returning) {
                                this.spawning = false;
                                this.stepCount = 0;
                            }

                            this.stepCount = 0;
                            this.spawning = false;
                            this.returning = true;
                            return;
                        }
                    }
                }
            } else {
                // Each pending request is consumed once. It spawns its projectile half a frame
                // width to the right when facing 0 or to the left when facing 1, at the shooter's
                // bottom edge.
                if (this.fireRequested) {
                    this.fireRequested = false;

                    // Kind 0 for a charged shot and kind 1 otherwise; special requests below use
                    // kind 2.
                    if (this.charged) {
                        if (this.direction == 0) {
                            this.fireListener.show(this.posX + this.width / 2, this.posY + this.height, 0);
                        } else if (this.direction == 1) {
                            this.fireListener.show(this.posX - this.width / 2, this.posY + this.height, 0);
                        }
                    } else if (this.direction == 0) {
                        this.fireListener.show(this.posX + this.width / 2, this.posY + this.height, 1);
                    } else if (this.direction == 1) {
                        this.fireListener.show(this.posX - this.width / 2, this.posY + this.height, 1);
                    }
                }

                if (this.specialRequested) {
                    this.specialRequested = false;

                    if (this.direction == 0) {
                        this.specialListener.show(this.posX + this.width / 2, this.posY + this.height, 2);
                    } else if (this.direction == 1) {
                        this.specialListener.show(this.posX - this.width / 2, this.posY + this.height, 2);
                    }
                }

                // Firing draws fire-sheet columns 0 and 1, then ends on column 1 when animFrame
                // reaches 2. If the fifth-tick reset lands while animFrame is 2, it is wrapped to
                // 0, which restarts the sequence instead of ending it.
                if (this.firing) {
                    ++this.timer;

                    if (this.timer % 5 == 0) {
                        this.timer = 0;
                        this.active = false;

                        if (this.animFrame >= 2) {
                            this.animFrame = 0;
                        }
                    }

                    if (this.animFrame == 2) {
                        this.animFrame = 1;
                        this.firing = false;

                        if (this.direction == 0) {
                            this.screen.drawBlackBar(this.posX + this.paddingX, this.posY + this.frameHeight - 2, this.width - this.paddingX, 4);
                        } else {
                            this.screen.drawBlackBar(this.posX, this.posY + this.height - 2, this.width - this.paddingX, 4);
                        }

                        this.screen.drawImage(this.posX, this.posY, this.frameWidth, this.frameHeight, this.animFrame * this.frameWidth, this.direction * this.frameHeight, this.altSprite);

                        // The boss's fall returns early, so the kill-count check below is
                        // skipped on that frame.
                        if (GameOverState.bossStage) {
                            GameOverState.restart = true;
                            // The level rises by one but is held at 3: an increment from 3 is
                            // undone. Lives, level, the finished flag and score are saved before
                            // the stage transition is flagged.
                            ++GameLevel.level;

                            if (GameLevel.level > 3) {
                                --GameLevel.level;
                            }
                            Reporter.save("game", Reporter.encode(GameLevel.lives, GameLevel.level, LoadingScene.finished, GameLogic.score));

                            GameOverState.bossStage = false;
                            GameOverState.transition = true;
                            return;
                        }

                        // With more than 7 kills, that is 8 or more, the end of the fire animation
                        // advances to the next level.
                        if (GameLogic.killCount > 7) {
                            GameLogic.nextLevel();
                            return;
                        }
                    } else {
                        if (this.direction == 0) {
                            this.screen.drawBlackBar(this.posX + this.paddingX, this.posY + this.frameHeight - 2, this.width - this.paddingX, 4);
                        } else {
                            this.screen.drawBlackBar(this.posX, this.posY + this.height - 2, this.width - this.paddingX, 4);
                        }

                        // Mid-animation: draw the current fire column and step to the next one.
                        this.screen.drawImage(this.posX, this.posY, this.frameWidth, this.frameHeight, this.animFrame * this.frameWidth, this.direction * this.frameHeight, this.altSprite);
                        ++this.animFrame;
                    }
                }
            }
        }
    }

    /**
     * With autoAim, the shooter's top must lie strictly between playerY
     * and playerY + 20. Without it, the row posY + 25 must lie between playerY + 20 and playerY +
     * frameHeight.
     */
    private boolean checkCollision(int dir, boolean autoAim) {
        // The horizontal rules depend on facing and GameLogic.moveDir, and a moveDir other than 0
        // or 1 never hits. With autoAim and facing 0, the shooter must be right of playerX. Its
        // gap from the player's right edge must be under 27 px for moveDir 0 or under 7 px for
        // moveDir 1. For example, a player at x 40 and 30 px wide with a shooter at 90 gives a gap
        // of 20, a hit only for moveDir 0.
        boolean hit = false;

        if (autoAim) {
            if (dir == 0) {
                if (this.posY < GameLogic.playerY + 20 && this.posY > GameLogic.playerY && this.posX > GameLogic.playerX) {
                    if (GameLogic.moveDir == 0) {
                        if (this.posX - (GameLogic.playerX + GameLogic.frameWidth) < 27) {
                            hit = true;
                        }
                    } else if (GameLogic.moveDir == 1) {
                        if (this.posX - (GameLogic.playerX + GameLogic.frameWidth) < 7) {
                            hit = true;
                        }
                    }
                }
            } else if (this.posY < GameLogic.playerY + 20 && this.posY > GameLogic.playerY && this.posX < GameLogic.playerX) {
                if (GameLogic.moveDir == 0) {
                    if (GameLogic.playerX - this.posX < this.width + 15) {
                        hit = true;
                    }
                } else if (GameLogic.moveDir == 1) {
                    if (GameLogic.playerX - this.posX < this.width + 15) {
                        hit = true;
                    }
                }
            }
        } else if (dir == 0) {
            if (this.posY + 25 > GameLogic.playerY + 20 && this.posY + 25 < GameLogic.playerY + GameLogic.frameHeight) {
                if (GameLogic.moveDir == 0) {
                    if (GameLogic.playerX < this.posX && GameLogic.playerX + GameLogic.frameWidth - 10 > this.posX) {
                        hit = true;
                    }
                } else if (GameLogic.moveDir == 1 && this.posX < GameLogic.playerX + 20 && this.posX > GameLogic.playerX) {
                    hit = true;
                }
            }
        } else if (this.posY + 25 > GameLogic.playerY + 20 && this.posY + 25 < GameLogic.playerY + GameLogic.frameHeight) {
            if (GameLogic.moveDir == 0) {
                if (GameLogic.playerX < this.posX + this.width && GameLogic.playerX + GameLogic.frameWidth - 20 > this.posX) {
                    hit = true;
                }
            } else if (GameLogic.moveDir == 1 && this.posX + this.width < GameLogic.playerX + GameLogic.frameWidth && this.posX + this.width > GameLogic.playerX + 15) {
                hit = true;
            }
        }

        return hit;
    }

    /**
     * Either value of isWalk moves the shooter 8 px along its facing, left for 0 and right for 1.
     * It then draws the ground bar and the lunge pose from the last sheet column, stepsPerCycle -
     * 1.
     */
    private void drawStep(boolean isWalk, int frameIndex) {
        if (isWalk) {
            if (this.direction == 0) {
                this.posX -= 8;
                this.screen.drawBlackBar(this.posX, this.posY + this.height - 2, this.width - this.paddingX, 4);
            } else {
                this.posX += 8;
                this.screen.drawBlackBar(this.posX + this.paddingX, this.posY + this.height - 2, this.width - this.paddingX, 4);
            }

            this.screen.drawImage(this.posX, this.posY, this.width, this.height, (this.stepsPerCycle - 1) * this.width, this.direction * this.height, this.sprite);
        } else {
            if (this.direction == 0) {
                this.posX -= 8;
                this.screen.drawBlackBar(this.posX, this.posY + this.height - 2, this.width - this.paddingX, 4);
            } else {
                this.posX += 8;
                this.screen.drawBlackBar(this.posX + this.paddingX, this.posY + this.height - 2, this.width - this.paddingX, 4);
            }

            this.screen.drawImage(this.posX, this.posY, this.width, this.height, (this.stepsPerCycle - 1) * this.width, this.direction * this.height, this.sprite);
        }
    }
}
