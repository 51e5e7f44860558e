package indi.shinado.piping.pipes;

import com.ss.aris.open.pipes.BasePipe;

import java.util.List;

/**
 * Gives the pipe manager the base pipes of a launcher, each with its id.
 */
public interface IPipesLoader {
    List<BasePipe> load();
}
