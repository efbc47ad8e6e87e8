package com.nokia.em.poseidon.util.file.dirwatch;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * WatchService works such a way that registering a root directory for watching
 * does not automatically register the known sub directories for watching.
 * Thus all directories are to be registered recursively - hence a custom 
 * FileVisitor has to be used.
 */
class DirectoryRegistrationVisitor extends SimpleFileVisitor<Path> 
{
    final DirectoryWatchServiceImpl service;
    final DirectoryWatchServiceImpl.WatchRegistration registration;
    
    DirectoryRegistrationVisitor(final DirectoryWatchServiceImpl service, 
        final DirectoryWatchServiceImpl.WatchRegistration registration) 
    {
        this.service = service;
        this.registration = registration;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public FileVisitResult preVisitDirectory(final Path dir, 
        final BasicFileAttributes attrs) throws IOException 
    {
        service.registerListener(registration, dir);
        return FileVisitResult.CONTINUE;
    }
}
