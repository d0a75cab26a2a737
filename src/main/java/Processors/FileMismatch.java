package Processors;

/**
 * FileMismatch indicates how the time period of a baro file compares with that of a data file: the baro file
 * does not overlap, starts before, starts after, is shorter than, or covers the data file start
 * & end times.
 */
public enum FileMismatch {
    /**
     * Only BaroFileIsOK means the baro file covers both the data file start and end times.
     */
    NoFileOverlap,
    BaroFileStartsBefore,
    BaroFileStartsAfter, BaroFileShorter, BaroFileIsOK
}
